/*
 * Shows each photo of a discussion post in a grid cell. The base adapter inflates one item view
 * per cell, and showViewHolder loads the photo at that position into it by joining a fixed server
 * prefix with the photo's relative path.
 */
package com.norsavel.star.star.disscues;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

/**
 * 动态里的图片九宫格，点击某张图由调用方打开大图
 */
public class ImageShowAdapter extends BaseAdapter<DiassBean.PhotosBean> {

    public ImageShowAdapter(Context context, List<DiassBean.PhotosBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only ever returns this adapter's
        // BaseViewHolder.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // 图片路径是相对路径，与大图页使用同一个图片服务器
        ImageLoad.loadImage("http://media.example" + mList.get(position).getPath(), viewHolder.iv_image_show);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_image_show, parent, false);
        // Clicks on a cell are handled by this adapter's own onClick, which it inherits from the
        // base adapter.
        view.setOnClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_image_show;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_image_show = (ImageView) itemView.findViewById(R.id.iv_image_show);
        }
    }
}

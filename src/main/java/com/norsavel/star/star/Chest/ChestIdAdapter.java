/*
 * Binds one star's fund rows from ChestIdBean into item_chest_id. Each row shows a non-circular
 * thumbnail loaded from a host-prefixed path, the title, and the time and amount with fixed
 * labels. Each row gets the adapter as its click listener, so taps go through the base adapter's
 * onClick and end in ChestIdActivity opening that fund.
 */
package com.norsavel.star.star.Chest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

/**
 * 一个明星的公益项目：图片、标题、公益时间、金额
 */
public class ChestIdAdapter extends BaseAdapter<ChestIdBean.DataBean.ListBean> {

    public ChestIdAdapter(Context context, List<ChestIdBean.DataBean.ListBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        ChestIdBean.DataBean.ListBean bean = mList.get(position);
        // Uses loadImage rather than the circular loader used for avatars; a null thumb puts the
        // text null into the URL.
        ImageLoad.loadImage("http://app.charity.example" + bean.getThumb(), viewHolder.iv_chest_id_thumb);
        viewHolder.tv_chest_id_title.setText(bean.getTitle());
        // These labels use an ASCII colon; a fund_price of "50" shows as 公益基金:￥50.
        viewHolder.tv_chest_id_time.setText("公益时间:" + bean.getFund_time());
        viewHolder.tv_chest_id_fund.setText("公益基金:￥" + bean.getFund_price());
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_chest_id, parent, false);
        view.setOnClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Caches the row's four views once when the row is created, so each bind only sets values.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_chest_id_thumb;
        private TextView tv_chest_id_title;
        private TextView tv_chest_id_time;
        private TextView tv_chest_id_fund;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_chest_id_thumb = (ImageView) itemView.findViewById(R.id.iv_chest_id_thumb);
            tv_chest_id_title = (TextView) itemView.findViewById(R.id.tv_chest_id_title);
            tv_chest_id_time = (TextView) itemView.findViewById(R.id.tv_chest_id_time);
            tv_chest_id_fund = (TextView) itemView.findViewById(R.id.tv_chest_id_fund);
        }
    }
}

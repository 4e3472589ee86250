/*
 * Shows a list of image addresses as square thumbnails. An entry that is null or empty shows the
 * add drawable instead of loading an image. Each cell is a bare ImageView created in code, with no
 * layout inflation.
 */
package com.norsavel.star.star.disscues.send;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsavel.star.R;
import com.norsavel.star.common.utils.ImageLoad;

import java.util.List;

/**
 * 发布页已上传图片的缩略图；空地址那一项是“添加”格
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    private Context mContext;
    private List<String> mList;

    public ImageAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // Each cell is a third of the RecyclerView's width, so a 1080 px wide list gives 360 px
        // squares. If the parent has not been measured yet (width 0), the cell falls back to wrap
        // content.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        String url = mList.get(position);
        if (url == null || url.length() == 0) {
            holder.imageView.setImageResource(R.drawable.diass_add);
        } else {
            ImageLoad.loadImage(mContext, url, holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            // The item view is the ImageView itself, so this cast always holds.
            imageView = (ImageView) itemView;
        }
    }
}

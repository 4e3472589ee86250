/*
 * Html calls getDrawable for each img tag. It returns an empty UrlDrawable at once and asks
 * ImageLoader to fetch the source in the background. Both are handed to
 * UrlImageGetterLoadingListener, which fills the drawable later.
 */
package com.norsavel.star.star.Chest;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Html 中 <img> 的图片用 ImageLoader 异步加载，加载完按可用宽度等比缩放后刷新 textView
 * （见 UrlImageGetterLoadingListener）。ImageLoader 需先 init。
 */
public class UrlImageGetter implements Html.ImageGetter {
    /**
     * Kept so the listener can reach resources and redraw the text once an image arrives.
     */
    final TextView textView;

    public UrlImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable urlDrawable = new UrlDrawable();
        ImageLoader.getInstance().loadImage(source, new UrlImageGetterLoadingListener(this, urlDrawable));
        return urlDrawable;
    }

    // 图片可占的宽度：屏幕宽度
    int getAvailableWidth() {
        // Uses the full display width, not the TextView's own width or padding.
        return textView.getResources().getDisplayMetrics().widthPixels;
    }
}

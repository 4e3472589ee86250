/*
 * After Universal Image Loader finishes, the listener scales the bitmap so its width fills the
 * space given by the image getter. It stores the scaled bitmap and matching bounds in the shared
 * UrlDrawable, then re-sets the text view's text so it lays out and redraws with the image.
 */
package com.norsavel.star.star.Chest;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class UrlImageGetterLoadingListener extends SimpleImageLoadingListener {
    final UrlImageGetter imageGetter;

    final UrlDrawable urlDrawable;

    UrlImageGetterLoadingListener(UrlImageGetter imageGetter,
            UrlDrawable urlDrawable) {
        this.imageGetter = imageGetter;
        this.urlDrawable = urlDrawable;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // 根据图片的宽度等比缩放图片
        int originWidth = loadedImage.getWidth();
        int originHeight = loadedImage.getHeight();
        float scaleWidth = 0F;
        float scaleHeight = 0F;
        // For example, with an available width of 1000 and a left offset of 20, toWidth is 960. A
        // 480x300 bitmap then scales by 2 to 960x600, so small images grow as well as large ones
        // shrink.
        int toWidth = imageGetter.getAvailableWidth() - imageGetter.textView.getLeft() * 2;
        scaleWidth = (float) toWidth / originWidth;
        scaleHeight = scaleWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, originWidth, originHeight, matrix,
                true);
        urlDrawable.bitmap = loadedImage;
        urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
        if (imageGetter.textView != null) {
            imageGetter.textView.invalidate();
            // 重新设置文本以刷新显示
            imageGetter.textView.setText(imageGetter.textView.getText());
        }
    }

}

/*
 * Wraps Glide to load images into ImageViews after fullUrl turns server-relative paths into
 * absolute ones. The variants differ in the context Glide binds to, whether the memory cache is
 * used, and whether a circular bitmap target is applied for avatars. convertBitmapToFile writes a
 * bitmap out as a JPEG in the app cache directory.
 */
package com.norsavel.star.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.norsavel.star.common.data.CommonUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *         图片加载（Glide）：相对路径前面补上 CommonUrl.IMAGE_URL
 */
public class ImageLoad {

    /**
     * Worked cases: "a.png" gets a slash inserted, giving IMAGE_URL + "/a.png", while "/a.png" is
     * appended as is. Null or empty input is returned unchanged.
     */
    private static String fullUrl(String url) {
        //网址和本地文件原样加载
        if (url == null || url.isEmpty() || url.startsWith("http") || new File(url).exists()) {
            return url;
        }
        return url.startsWith("/") ? CommonUrl.IMAGE_URL + url : CommonUrl.IMAGE_URL + "/" + url;
    }

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(fullUrl(url)).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(fullUrl(url)).into(imageView);
    }

    //发布页的预览图：按原比例显示，不走缓存，上传后马上看到新图
    public static void loadImageSend(Context context, String url, ImageView imageView) {
        // Only the memory cache is skipped here; no disk cache setting is changed.
        Glide.with(context).load(fullUrl(url)).skipMemoryCache(true).into(imageView);
    }

    //圆形头像
    public static void loadCircleImage(String url, final ImageView imageView) {
        // asBitmap makes the target receive a Bitmap that RoundedBitmapDrawable can wrap.
        // centerCrop fills the view before the drawable is made circular.
        Glide.with(imageView.getContext()).load(fullUrl(url)).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                drawable.setCircular(true);
                imageView.setImageDrawable(drawable);
            }
        });
    }

    //位图存成缓存目录下的 jpg 文件
    public static File convertBitmapToFile(Context context, Bitmap bitmap) {
        // The millisecond timestamp gives each call its own file name in the cache directory.
        File file = new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 out of 100. try-with-resources closes the stream even when
            // compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even after an IOException, so it may be empty or absent on disk.
        return file;
    }
}

/*
 * Shows short toasts through one static Toast slot, cancelling the previous toast before each new
 * one, so rapid messages replace each other instead of queueing. showMessage shows plain text on
 * the application context from BaseApplication. showImgToast builds a vertical layout with an
 * image above white text on a dark translucent background.
 */
package com.norsavel.star.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavel.star.common.application.BaseApplication;

/**
 *         吐司工具：文字提示显示在应用上下文上
 */
public class ToastUtils {
    /**
     * Shared by both methods, so a text toast also cancels a pending image toast and vice versa.
     */
    private static Toast toast;

    public static void showMessage(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    //带图片的提示，center 为 true 时显示在屏幕中间
    public static void showImgToast(Context context, String message, int imgRes, boolean center) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 15dp padding around the content and half of it above the text: at density 2 that is 30px
        // around and 15px between image and text.
        int padding = DisplayUtils.dip2px(context, 15);
        layout.setPadding(padding, padding, padding, padding);
        // Alpha 0xCC is 204 of 255, about 80 percent opaque black.
        layout.setBackgroundColor(0xCC000000);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imgRes);
        layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(0xFFFFFFFF);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);

        if (toast != null) {
            toast.cancel();
        }
        // The toast is built on the application context, while its views use the context passed
        // in.
        toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Without center the system's default toast position is kept.
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}

/*
 * Static helpers for common UI chores. They ask the activity's input method service to show or
 * hide the soft keyboard for a view, put plain text on the system clipboard and confirm with a
 * toast, and read the installed version name from the package manager.
 */
package com.norsavel.star.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 *         常用方法：软键盘、复制、版本号
 */
public class CommonUtils {

    //弹出软键盘
    public static void showSoft(Activity activity, View view) {
        // showSoftInput only acts on the view that currently holds focus, so focus is requested
        // first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    //收起软键盘
    public static void hideSoft(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the window token, so any view attached to the window works. Flag 0
        // adds no extra hide conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //复制到剪贴板
    public static void copy(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is the text argument.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showMessage("复制成功");
    }

    //当前版本名
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package yields an empty string rather than null, so callers can display
            // the result directly.
            return "";
        }
    }
}

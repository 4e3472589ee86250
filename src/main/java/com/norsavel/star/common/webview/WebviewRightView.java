/*
 * Holds one public static boolean flag, false until some code sets it.
 */
package com.norsavel.star.common.webview;

public class WebviewRightView {
    public static boolean webviewRightView = false;
}

package com.norsavel.star.common.webview;

import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.star.mine.member.MemberPayActivity;

import de.greenrobot.event.EventBus;

/**
 * Sets up the app's web views and is the Java side of the page bridge: pages call it as
 * window.android.
 */
public class WebViewUtils {
    /**
     * Page scripts reach this object by this name. Renaming it breaks every page that calls
     * window.android.
     */
    public static final String BRIDGE_NAME = "android";
    private AppCompatActivity activity;

    public WebViewUtils(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Links open inside the view, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Pages can only call methods marked @JavascriptInterface. Any new bridge method needs the
        // annotation.
        webView.addJavascriptInterface(this, BRIDGE_NAME);
    }

    /**
     * Called by the select and select_mul pages when the user confirms the stars: ids and names
     * are comma-joined ("3,7" and "A,B"; one star gives one id and one name). They are posted as
     * NOTIFY_STARS (values = ids, values2 = names) and the page's screen closes.
     */
    @JavascriptInterface
    public void selectStar(final String ids, final String names) {
        // The bridge runs on a background thread; subscribers update views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_STARS", ids, names));
                // Only a WebViewActivity host is closed. If the bridge is set up in another
                // screen, that screen stays open after the post.
                if (activity instanceof WebViewActivity) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Called by the upgrade page (menmberupdata) when the user buys membership level gid: opens
     * its order and payment screen.
     */
    @JavascriptInterface
    public void memberPay(final String gid) {
        // Unlike selectStar, this is not posted to the UI thread. The gid is handed on exactly as
        // the page sent it.
        MemberPayActivity.start(activity, gid);
    }
}

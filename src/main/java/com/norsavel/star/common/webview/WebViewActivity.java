/*
 * Shows one backend web page in a WebView. start() passes the address in an intent extra, and
 * onCreate wires the views and the page bridge through initView before it loads the page. The
 * page's own title fills the title bar, and both the on-screen back button and the hardware back
 * key go through goBack.
 */
package com.norsavel.star.common.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.utils.StatusBarUtils;

/**
 * Shows one of the backend's web pages with the page bridge of WebViewUtils. When the lottery
 * list is opened, WebviewRightView.webviewRightView is set beforehand and this screen then offers
 * "我的抽奖" on the right; the flag is used up here.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key shared by start() and onCreate for the page address.
     */
    private static final String URL = "URL";
    private TextView tv_back_webview;
    private TextView tv_title_webview;
    private TextView tv_right_webview;
    private WebView webview_webview;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_webview);
        initView();
        // Loads only after initView, so the settings, clients and bridge already apply to the
        // first page.
        webview_webview.loadUrl(getIntent().getStringExtra(URL));
    }

    private void initView() {
        tv_back_webview = (TextView) findViewById(R.id.tv_back_webview);
        tv_back_webview.setOnClickListener(this);
        tv_title_webview = (TextView) findViewById(R.id.tv_title_webview);
        tv_right_webview = (TextView) findViewById(R.id.tv_right_webview);
        tv_right_webview.setOnClickListener(this);
        // The flag is cleared as soon as it is read, so only the first screen opened after it is
        // set shows the button, and the screen that the button opens shows none.
        if (WebviewRightView.webviewRightView) {
            tv_right_webview.setVisibility(View.VISIBLE);
            WebviewRightView.webviewRightView = false;
        } else {
            tv_right_webview.setVisibility(View.GONE);
        }
        webview_webview = (WebView) findViewById(R.id.webview_webview);
        new WebViewUtils(this).initWebView(webview_webview);
        // Installed after initWebView and replaces the plain chrome client set there, so this
        // title callback is the one that stays.
        webview_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tv_title_webview.setText(title);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_webview:
                goBack();
                break;
            case R.id.tv_right_webview:
                // Opens another instance of this screen on top of the current one instead of
                // loading into this view.
                WebViewActivity.start(this, new CommonUrl().mychoujiang);
                break;
        }
    }

    // Back first goes back inside the page history, then closes the screen.
    private void goBack() {
        if (webview_webview.canGoBack()) {
            webview_webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it never reaches the default handling, which would close the
        // screen even when page history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webview_webview.destroy();
        super.onDestroy();
    }
}

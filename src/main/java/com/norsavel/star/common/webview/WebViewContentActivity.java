/*
 * Shows a title and an HTML fragment passed in as intent extras. Callers launch it through start,
 * which packs both strings. onCreate binds the views first and reads the extras only afterwards,
 * because the title bar and web view must exist before they are filled. The HTML is rendered
 * through WeightUtils.initWebView.
 */
package com.norsavel.star.common.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.TitleBar;

public class WebViewContentActivity extends BaseActivity {

    private static final String TITLE = "TITLE";
    private static final String CONTENT = "CONTENT";
    private TitleBar titlebar_webview_content;
    private WebView webview_content;
    private WebSettings webSettings;

    public static void start(Context context,String title,String content){
        Intent intent = new Intent(context,WebViewContentActivity.class);
        intent.putExtra(TITLE,title);
        intent.putExtra(CONTENT,content);
        context.startActivity(intent);
    }
    private void initIntent(){
        Intent intent = getIntent();
        // A missing title skips both title and content, while a null content with a title present
        // still goes to initWebView.
        if (intent.getStringExtra(TITLE)!=null) {
            String title = intent.getStringExtra(TITLE);
            String content = intent.getStringExtra(CONTENT);
            titlebar_webview_content.setTitle(title);
            new WeightUtils().initWebView(webview_content,content);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_webview_content);
        // Must run before initIntent, which dereferences the views assigned here.
        initView();
        initIntent();
    }
    private void initView(){
        titlebar_webview_content = (TitleBar)findViewById(R.id.titlebar_webview_content);
        webview_content = (WebView)findViewById(R.id.webview_content);
        webSettings = webview_content.getSettings();
    }


}

/*
 * Screen showing the app version and two tappable rows. Each row opens WebViewActivity with a page
 * address taken from a new CommonUrl. The title bar's back action finishes the screen, and its
 * right action does nothing.
 */
package com.norsavel.star.star.mine.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.StaticVersion;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.widget.TitleBar;

/**
 * About the app: its version and the company introduction and platform agreement pages.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titlebar_about;
    private TextView tv_version_about;
    private TextView tv_company_about;
    private TextView tv_agreement_about;

    /**
     * Started with no extras; onCreate reads nothing from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent before the layout is set.
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_about);
        titlebar_about = (TitleBar) findViewById(R.id.titlebar_about);
        titlebar_about.setTitle("关于我们");
        titlebar_about.setLlBackVisiable(View.VISIBLE);
        titlebar_about.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        tv_version_about = (TextView) findViewById(R.id.tv_version_about);
        // Shows the version with a "V" prefix taken from StaticVersion.version.
        tv_version_about.setText("V" + StaticVersion.version);
        tv_company_about = (TextView) findViewById(R.id.tv_company_about);
        // Both rows share this activity as click listener; onClick tells them apart by view id.
        tv_company_about.setOnClickListener(this);
        tv_agreement_about = (TextView) findViewById(R.id.tv_agreement_about);
        tv_agreement_about.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through with no action.
        switch (v.getId()) {
            case R.id.tv_company_about:
                // A fresh CommonUrl is built on each tap just to read one field.
                WebViewActivity.start(this, new CommonUrl().gongsijianjie);
                break;
            case R.id.tv_agreement_about:
                WebViewActivity.start(this, new CommonUrl().pingtaixieyi);
                break;
        }
    }
}

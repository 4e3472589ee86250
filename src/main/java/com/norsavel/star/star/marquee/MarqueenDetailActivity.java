/*
 * Loads one notice by its gid and shows its title, author, time and content. onCreate binds the
 * views, reads gid from the launching intent, then getDetailData posts gid to "Gonggao/detail";
 * gid has to be read first because the request captures it when it is built. On success the JSON
 * object is parsed into MarqueenDetailBean and each non-empty field fills its TextView. The raw
 * content is also loaded into a WebView with a small style sheet prepended. The failure callbacks
 * do nothing, and the back row finishes the activity.
 */
package com.norsavel.star.star.marquee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.AppUtils;
import com.norsavel.star.common.utils.StatusBarUtils;

public class MarqueenDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key shared by start, which writes it, and initIntent, which reads it; both sides must
     * use this constant or the id is lost.
     */
    public static  final String MARQUEEN_DETAIL = "gid";
    private TextView tvTtitle;
    private LinearLayout llBack;

    /**
     * Defaults to an empty string, so a launch without the extra still sends the request, with gid
     * "".
     */
    private String gid = "";

    private TextView tv_title_marqueendetail;//公告标题
    private TextView tv_marq_detail_name;//公告发布人
    private TextView tv_marq_detail_time;//公告发布时间
    private TextView tv_marq_detail_content;//公告内容


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marqueen_detail);
        StatusBarUtils.transparencyBar(MarqueenDetailActivity.this);
        initWidget();
        // Must come before getDetailData, since setParams reads gid when the request is built;
        // with the order swapped, the request would always carry "".
        initIntent();
        getDetailData();
    }

    /**
     * Looks the WebView up on each call, sets a single-column layout with zoom off, and prepends
     * CSS that removes padding and margins and stretches images to the full width with
     * proportional height. loadDataWithBaseURL resolves relative references in the HTML against
     * the base URL and records no history URL.
     */
    private void initWebView(String html) {
        WebView wv = (WebView) findViewById(R.id.webview_prodetial);
        WebSettings settings = wv.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        //隐藏缩放工具
        settings.setSupportZoom(false);
        //load html
        wv.loadDataWithBaseURL("http://app.example", "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important} </style>" + html, "text/html", "utf-8", null);

    }

    private void initWidget() {
        tvTtitle = findViewById(R.id.tv_title);
        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        tvTtitle.setText("公告详情");

        tv_title_marqueendetail = findViewById(R.id.tv_title_marqueendetail);
        tv_marq_detail_name = findViewById(R.id.tv_marq_detail_name);
        tv_marq_detail_time = findViewById(R.id.tv_marq_detail_time);
        tv_marq_detail_content = findViewById(R.id.tv_marq_detail_content);
    }

    /**
     * Passes the notice id as the MARQUEEN_DETAIL extra; MarqueeListActivity calls this with the
     * id of the tapped row.
     */
    public static void start(Context context,String gid){
        Intent intent=new Intent();
        intent.setClass(context,MarqueenDetailActivity.class);
        intent.putExtra(MARQUEEN_DETAIL,gid);
        context.startActivity(intent);

    }


    private void initIntent() {
        // A missing extra returns null and leaves gid at its empty default.
        if (getIntent().getStringExtra(MARQUEEN_DETAIL) != null) {
            gid = getIntent().getStringExtra(MARQUEEN_DETAIL);
        }
    }

    public void getDetailData(){

        new XRetrofitUtils.Builder()
                .setUrl("Gonggao/detail")
                .setParams("gid",gid)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String succesJson) {
                        // Each field below is checked with TextUtils.isEmpty, so a null or empty
                        // value leaves that TextView with the text from the layout.
                        MarqueenDetailBean bean = JSON.parseObject(succesJson, MarqueenDetailBean.class);
                        if (!TextUtils.isEmpty(bean.getTitle())){
                            tv_title_marqueendetail.setText(bean.getTitle());
                        }
                        if (!TextUtils.isEmpty(bean.getAuthor())){
                            tv_marq_detail_name.setText(bean.getAuthor());
                        }
                        if (!TextUtils.isEmpty(bean.getCreatetime())){
                            tv_marq_detail_time.setText(AppUtils.TenDateFormat(bean.getCreatetime()));
                        }
                        if (!TextUtils.isEmpty(bean.getContent())){
                            // Html.fromHtml turns the content markup into styled text, so the tags
                            // do not show up as raw text.
                            tv_marq_detail_content.setText(Html.fromHtml(bean.getContent()));
                        }
                        // Runs whether or not content was empty, so the same content appears both
                        // in tv_marq_detail_content and in the WebView.
                        initWebView(bean.getContent());


                    }

                    @Override
                    public void onServerError() {


                    }

                    @Override
                    public void onNoData() {


                    }

                    @Override
                    public void onNetWorkError() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back row is handled; other view ids do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

}

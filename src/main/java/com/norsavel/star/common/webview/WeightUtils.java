/*
 * Stateless helpers that configure Android widgets for callers: tab bars, a web view showing an
 * HTML fragment, flexbox and nested-scroll RecyclerView layouts, and a search action on the soft
 * keyboard. Each public method takes the widget to set up and applies its settings. Where events
 * matter, it forwards them to a small callback interface declared alongside. No fields are kept,
 * so a fresh instance per call, as WebViewContentActivity uses, behaves like a shared one.
 */
package com.norsavel.star.common.webview;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norsavel.star.common.utils.CommonUtils;

import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class WeightUtils {

    //Tablayout
    public void initTablayout(List<String> str, TabLayout tablayout, final TablayoutClickListener tablayoutClickListener){
        // Adds one tab per string in list order, after any tabs already present, so a reported
        // position equals the string's index only when the bar starts empty. Only selection is
        // forwarded; reselecting does nothing, and a null listener just drops the callback.
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < str.size(); i++) {
            tablayout.addTab(tablayout.newTab().setText(str.get(i).toString()));
        }
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (tablayoutClickListener != null) {
                    tablayoutClickListener.OnTablayoutListener(position);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    //Tablayout
    public void initTablayoutScroll(List<String> str, TabLayout tablayout, final TablayoutClickListener tablayoutClickListener){
        // Same as initTablayout except MODE_SCROLLABLE, so tabs keep their natural width and the
        // bar scrolls instead of squeezing them.
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < str.size(); i++) {
            tablayout.addTab(tablayout.newTab().setText(str.get(i).toString()));
        }
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (tablayoutClickListener != null) {
                    tablayoutClickListener.OnTablayoutListener(position);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Receives the zero-based index of the newly selected tab.
     */
    public interface TablayoutClickListener{
        void OnTablayoutListener(int position);
    }

    //webview
    public void initWebView(WebView webview,String content){
        // Single-column layout with overview mode fits the page to the view width, and zoom is off
        // so the fragment shows at one scale.
        WebSettings webSettings = webview.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setSupportZoom(false);

        // The style block strips padding and margins, wraps long words and stretches every image
        // to full width with proportional height.
        String head = "<style> p{padding:0px; margin:0px; word-wrap:break-word;} img{width:100% !important; height:auto; padding:0px; margin:0px; } body{word-wrap:break-word; padding:0px; margin:0px; !important} </style>";
        String tail = "<br/>";
        // Plain string concatenation, so a null content is inserted as the text null.
        String str2=head+content+tail;
        // Loading with a base URL lets relative links and image paths in the fragment resolve
        // against that origin.
        webview.loadDataWithBaseURL("http://app.example",str2, "text/html", "utf-8", null);
    }
    //FlexboxLayoutManager
    public void setFlexboxLayoutManager(Context context, RecyclerView rv){
        // Items flow left to right, wrap onto a new line when a row fills, and pack at the start
        // of each line.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rv.setLayoutManager(flexboxLayoutManager);
    }
    //点击键盘搜索
    public void setSoftSearchClick(final EditText et, final AppCompatActivity appCompatActivity,final OnEdittextSoftClickListener onEdittextSoftClickListener){
        //点击键盘搜索
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed, with the keyboard hidden before
                // the callback runs. Returning false for other actions leaves them to default
                // handling.
                if(actionId ==EditorInfo.IME_ACTION_SEARCH){
                    //隐藏软键盘
                    CommonUtils.hideSoft(appCompatActivity,et);
                    if (onEdittextSoftClickListener != null) {
                        onEdittextSoftClickListener.OnSoftClick();
                    }
                    return true;
                }
                return false;
            }
        });

    }
    public interface OnEdittextSoftClickListener{
        void OnSoftClick();
    }
    //设置嵌套滑动recyclerview
    public void setNestScrollRecyclerview(LinearLayoutManager manager,RecyclerView rv){
        // Auto-measure sizes the list to all its items, and disabling nested scrolling hands
        // gestures to an enclosing scroll container.
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
    }
    //消息图标提示
    private Badge createBadge(TextView tv_title,AppCompatActivity context) {
        return new QBadgeView(context)
                .bindTarget(tv_title)
                .setBadgeNumber(0)
                .setBadgeBackgroundColor(Color.RED)
                .setGravityOffset(10, 3, true)
                .setShowShadow(true);
    }

}

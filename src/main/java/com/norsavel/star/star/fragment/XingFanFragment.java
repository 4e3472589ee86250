package com.norsavel.star.star.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.webview.WebViewUtils;
import com.norsavel.star.common.widget.TitleBar;

/**
 * The star-ranking tab: the xingbang page with the user's token. A link inside it opens in the
 * same view and is kept in itemUrl, with the back arrow shown; back (the arrow or the Back key,
 * see MainActivity) returns to the ranking.
 */
public class XingFanFragment extends BaseFragment {
    /**
     * Empty while the ranking is shown; non-empty while an inner page is open.
     */
    public String itemUrl = "";
    public TitleBar titlebar;
    private WebView webview_xingfan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xingfan, container, false);
        titlebar = (TitleBar) view.findViewById(R.id.titlebar_xingfan);
        titlebar.setTitle("星榜");
        titlebar.setLlBackVisiable(View.GONE);
        titlebar.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                // The ranking is reloaded before the inner-page state is cleared and the arrow is
                // hidden.
                refresh();
                itemUrl = "";
                titlebar.setLlBackVisiable(View.GONE);
            }

            @Override
            public void onRightClick() {

            }
        });
        webview_xingfan = (WebView) view.findViewById(R.id.webview_xingfan);
        new WebViewUtils((AppCompatActivity) getActivity()).initWebView(webview_xingfan);
        webview_xingfan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The ranking page itself (reloaded with a new token) is not an inner page.
                if (!url.contains(new CommonUrl().xingbang)) {
                    itemUrl = url;
                    titlebar.setLlBackVisiable(View.VISIBLE);
                }
                // Loading the link here and returning true keeps every link inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        // The first load comes with the view, so a newly added tab shows the ranking at once.
        refresh();
        return view;
    }

    /**
     * Loads the ranking page again; the URL is built anew so it carries the current token.
     */
    public void refresh() {
        // Only valid after onCreateView has set webview_xingfan. The presenter calls it only for a
        // fragment already added.
        webview_xingfan.loadUrl(new CommonUrl().xingbang);
    }
}

/*
 * Builds the home screen as a two-column XRecyclerView. Its header holds a search bar, an image
 * carousel, a registered-user count, shortcut links, two optional banner images, an embedded web
 * page and a live grid filled from TestData. getMain requests the home endpoint and, on success,
 * fills the count, shows or hides each banner, sets the products as the recycler's adapter and
 * loads the carousel. The fragment registers with EventBus in onCreateView and unregisters in
 * onDestroy. Its menu and ticket taps post events, and it listens for NOTIFY_WEBVIEW to reload the
 * web view, which is also reloaded on every resume and every pull-refresh.
 */
package com.norsavel.star.star.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.data.TestData;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.webview.WebViewUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.star.clazz.ClazzActivity;
import com.norsavel.star.star.live.LiveAdapter;
import com.norsavel.star.star.pro.ProListActivity;
import com.norsavel.star.star.pro.ProListAdapter;
import com.norsavel.star.star.pro.ProListBean;
import com.norsavel.star.star.pro.ProSearchUpBean;
import com.norsavel.star.star.search.SearchActvity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class FirstFragment extends BaseFragment{
    /**
     * Key checked by notifyWebView: posting an EventBusBundle with this key reloads the embedded
     * page.
     */
    public static final String NOTIFY_WEBVIEW = "NOTIFY_WEBVIEW";
    private ImageView iv_clazz_main;
    private ImageView iv_logo_main;
    private ImageView iv_mine_main;
    private XRecyclerView xrv_main;
    private SuperTextView stv_searchbar_main;
    private BGABanner bgabanner_main;
    private TextView tv_registernum_main;
    private TextView tv_piaowu_main;
    private TextView tv_choujiang_main;
    private TextView tv_zhibo_main;
    private TextView tv_zhoubian_main;
    private ImageView tv_banner1_main;
    private WebView webview_main;
    private ImageView tv_banner2_main;
    private RecyclerView rv_zhibo_main;
    private RecyclerView rv_pro_main;

    private TextView tv_fragment_first_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_first,viewGroup,false);
        // The check prevents a second registration when the view is recreated while the same
        // fragment instance is alive; onDestroy is the only place that unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        iv_clazz_main = (ImageView) view.findViewById(R.id.iv_clazz_main);
        iv_clazz_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClazzActivity.start(getActivity());
            }
        });
        iv_logo_main = (ImageView) view.findViewById(R.id.iv_logo_main);
        iv_mine_main = (ImageView) view.findViewById(R.id.iv_mine_main);
        iv_mine_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an event instead of navigating, leaving the reaction to whichever
                // subscriber handles this key.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MINE"));
            }
        });
        xrv_main = (XRecyclerView) view.findViewById(R.id.xrv_main);
        // Only pull-refresh is on; onLoadMore stays empty because the whole page comes from one
        // request.
        xrv_main.setLoadingMoreEnabled(false);
        xrv_main.setPullRefreshEnabled(true);
        xrv_main.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getMain();
            }

            @Override
            public void onLoadMore() {

            }
        });

        xrv_main.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Inflated without a parent; addHeaderView below makes it the first item of xrv_main, so
        // every view found in view1 scrolls with the product list.
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main,null);

        stv_searchbar_main = (SuperTextView) view1.findViewById(R.id.stv_searchbar_main);
        stv_searchbar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActvity.start(getActivity());
            }
        });
        bgabanner_main = (BGABanner) view1.findViewById(R.id.bgabanner_main);

        // The same pair of calls is repeated below for the web view and both inner grids.
        bgabanner_main.setFocusableInTouchMode(false);
        bgabanner_main.requestFocus();

        tv_registernum_main = (TextView) view1.findViewById(R.id.tv_registernum_main);

        tv_piaowu_main = (TextView) view1.findViewById(R.id.tv_piaowu_main);
        tv_piaowu_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_TICKET"));

            }
        });
        tv_choujiang_main = (TextView) view1.findViewById(R.id.tv_choujiang_main);
        tv_choujiang_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(getActivity(), new CommonUrl().choujiang);
            }
        });
        tv_zhibo_main = (TextView) view1.findViewById(R.id.tv_zhibo_main);
        tv_zhibo_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(getActivity(), new CommonUrl().xingbang);
            }
        });
        tv_zhoubian_main = (TextView) view1.findViewById(R.id.tv_zhoubian_main);
        tv_zhoubian_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product list with an empty string and a fresh ProSearchUpBean that has
                // nothing set.
                ProListActivity.start(getActivity(),"",new ProSearchUpBean());
            }
        });
        tv_banner1_main = (ImageView) view1.findViewById(R.id.tv_banner1_main);
        webview_main = (WebView) view1.findViewById(R.id.webview_main);
        WebViewUtils webViewUtils = new WebViewUtils((AppCompatActivity) getActivity());
        webViewUtils.initWebView(webview_main);
        // Loaded once here; getMain, onResume and notifyWebView then only reload this page.
        webview_main.loadUrl(new CommonUrl().index_chou);
        webview_main.setFocusableInTouchMode(false);
        webview_main.requestFocus();
        tv_banner2_main = (ImageView) view1.findViewById(R.id.tv_banner2_main);
        rv_zhibo_main = (RecyclerView) view1.findViewById(R.id.rv_zhibo_main);
        rv_zhibo_main.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The live grid always shows TestData content, whatever getMain returns.
        rv_zhibo_main.setAdapter(new LiveAdapter(getActivity(), TestData.getLists()));

        rv_zhibo_main.setFocusableInTouchMode(false);
        rv_zhibo_main.requestFocus();
        rv_pro_main = (RecyclerView) view1.findViewById(R.id.rv_pro_main);
        rv_pro_main.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        rv_pro_main.setFocusableInTouchMode(false);
        rv_pro_main.requestFocus();
        xrv_main.addHeaderView(view1);
        // First load; later loads come from pull-refresh.
        getMain();
    }


    /**
     * Sends a single placeholder parameter ("none" with an empty value). Only onSuccess touches
     * the UI, so after an error or an empty result the previous content stays on screen.
     */
    private void getMain(){
        XRetrofitUtils retrofitUtils =  new XRetrofitUtils.Builder()
                .setUrl("index/index")
                .setParams("none","")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String result) {
                MainBean mainBean = JSON.parseObject(result, MainBean.class);
                String num = mainBean.getNum();
                MainBean.Img1Bean img1 = mainBean.getImg1();
                MainBean.Img2Bean img2 = mainBean.getImg2();
                mainBean.getLottery();
                List<MainBean.ImgListBean> img_list = mainBean.getImg_list();
                List<ProListBean> product = mainBean.getProduct();

                // num is wrapped in a gold font and three nested big tags so that the count stands
                // out; a null num would show as the text "null" through string concatenation.
                Spanned spanned = Html.fromHtml("当前已有 <font color='#d3b05e'>"
                        +"<big><big><big>"
                        +num+"</big></big></big></font> 位注册用户");
                tv_registernum_main.setText(spanned);

                // Each banner is visible only when its object exists and its path is not empty by
                // XStringUtils.isEmpty; in every other case it is GONE, so it leaves no blank
                // space.
                if(img1!=null){
                    if(!XStringUtils.isEmpty(img1.getPath())){
                        tv_banner1_main.setVisibility(View.VISIBLE);
                        ImageLoad.loadImage(img1.getPath(),tv_banner1_main);
                    }else {

                        tv_banner1_main.setVisibility(View.GONE);
                    }
                }else {
                    tv_banner1_main.setVisibility(View.GONE);
                }

                if(img2!=null){
                    if(!XStringUtils.isEmpty(img2.getPath())){
                        tv_banner2_main.setVisibility(View.VISIBLE);
                        ImageLoad.loadImage(img2.getPath(),tv_banner2_main);
                    }else {
                        tv_banner2_main.setVisibility(View.GONE);
                    }
                }else {
                    tv_banner2_main.setVisibility(View.GONE);
                }



                // Sets a new ProListAdapter on each successful load instead of changing the data
                // in place.
                xrv_main.setAdapter(new ProListAdapter(getActivity(), product));
                iniLunBoPic(bgabanner_main, img_list);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });

        // These two calls come right after AsynPost, outside every callback, so the web view
        // reload and the end of the refresh indicator happen whatever the request's outcome.
        webview_main.reload();
        xrv_main.refreshComplete();
    }

    /**
     * Fills two parallel lists for BGABanner.setData, one URL and one empty tip per item, so both
     * lists always have the same size. A path starting with "http" (which also covers "https") is
     * kept as it is.
     */
    private void iniLunBoPic(BGABanner bgaBanner, List<MainBean.ImgListBean> circlepic) {

        final ArrayList<String> imageList = new ArrayList<>();
        final ArrayList<String> stringList = new ArrayList<>();

        for (int i = 0; i < circlepic.size(); i++) {

            // relative paths are prefixed with the server host
            if(circlepic.get(i).getPath().startsWith("http")){
                imageList.add(circlepic.get(i).getPath());

            }else {
                imageList.add("http://app.example"+circlepic.get(i).getPath());
            }

            stringList.add("");
        }

        bgaBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bgaBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                ImageView iv_01 = (ImageView) view;
                iv_01.setScaleType(ImageView.ScaleType.FIT_XY);
                // model is an element of imageList, which setData passed in, so the String cast
                // matches; the item view is cast to ImageView.
                ImageLoad.loadImage((String) model, iv_01);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击轮播动画,可以自定义

                    }
                });
            }
        });

        // Runs after setAdapter, so fillBannerItem is in place when the items are bound.
        bgaBanner.setData(imageList, stringList);

    }

    /**
     * Delivered on the main thread, so the WebView may be touched here; other keys are ignored,
     * and a null key would throw NullPointerException.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyWebView(EventBusBundle eventBusBundle){
        if(eventBusBundle.getKey().equals(NOTIFY_WEBVIEW)){
            webview_main.reload();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the embedded page every time the fragment resumes, including the first resume
        // right after creation.
        webview_main.reload();

    }
}

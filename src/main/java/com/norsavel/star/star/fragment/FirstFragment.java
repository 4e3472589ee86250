/*
 * Builds and runs the home feed: a pull-to-refresh two-column product grid whose header holds the
 * banner carousel, promo images, an auction card with a live countdown, presale and rush lists, a
 * marquee and a floating stats panel. getMain posts Index/index, and its success callback fills
 * the sections. It also stores the promo image beans and the popup bean in fields that click
 * listeners read later, and it restarts the auction countdown. Banner, promo and popup clicks go
 * through goToType, which maps a link type string to a screen, sometimes after toJumpBoo asks the
 * server whether the link still exists; several other entries first pass a login check. The
 * fragment stays registered on EventBus from onCreateView until onDestroy, and the marquee flips
 * only while the fragment is started and resumed.
 */
package com.norsavel.star.star.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.data.TestData;
import com.norsavel.star.common.retrofithttp.CommenMethod;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.AppUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.webview.WebviewRightView;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TouchRelative;
import com.norsavel.star.star.Chest.ChestActivity;
import com.norsavel.star.star.auction.AuctionDetailActivity;
import com.norsavel.star.star.audio_visual_library.Audio_LibraryActivity;
import com.norsavel.star.star.capture.ScanActivity;
import com.norsavel.star.star.clazz.ClazzActivity;
import com.norsavel.star.star.disclose.DisClosesActivity;
import com.norsavel.star.star.disscues.DiasscuesActivity;
import com.norsavel.star.star.entity.BannerTiaoBean;
import com.norsavel.star.star.live.LiveAdapter;
import com.norsavel.star.star.main.FirstAllMainAdapter;
import com.norsavel.star.star.main.ForstPresellsAdapter;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.main.MainBean;
import com.norsavel.star.star.marquee.MarqueenDetailActivity;
import com.norsavel.star.star.message.MessageActivity;
import com.norsavel.star.star.message.TextUtil;
import com.norsavel.star.star.mine.integral.PointQueryActivity;
import com.norsavel.star.star.pro.ProDetialsActivity;
import com.norsavel.star.star.pro.ProListAdapter;
import com.norsavel.star.star.pro.ProListBean;
import com.norsavel.star.star.pro.ProListsActivity;
import com.norsavel.star.star.pro.ProSearchUpBean;
import com.norsavel.star.star.search.SearchActvity;
import com.norsavel.star.star.ticket.TicketActivity;
import com.norsavel.star.star.ticket.v2.XingmiAdaterV2;
import com.norsavel.star.star.ticket.v2.XingmiBeanV2;
import com.norsavel.star.star.video.VideoActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements TouchRelative.IRefreshData so the floating stats panel (rlViewData) can call
 * refreshData when it wants fresh numbers; initView wires this with setOnIRefreshData(this).
 */
public class FirstFragment extends BaseFragment implements TouchRelative.IRefreshData {
    /**
     * Event key that notifyWebView compares incoming EventBusBundle keys against.
     */
    public static final String NOTIFY_MESSAGE = "NOTIFY_MESSAGE";
    private BGABanner           bgabanner_main;
    private WebView             webview_main;
    private ImageView   tv_banner1_main;
    private ImageView   tv_banner2_main;
    private TextView    tv_zhibo_main;
    private TextView    tv_zhoubian_main;
    private SuperTextView       stv_searchbar_main;
    private LinearLayout all_main;
    private RelativeLayout      ll_marqueen;
    private RecyclerView        rv_all_main;
    private LinearLayout        llDetailData;
    private RadioGroup          rg_btn_auction;
    private TextView    item_main_presell;
    private TextView    limit_main;
    private MarqueeView<RelativeLayout, MainBean.MarqueenBean> marqueeView;
    private boolean       isPushScroll = false;
    private boolean       isclick;
    private RelativeLayout rootviewview;

    private TextView    tv_registernum_main;

    private TextView tv_piaowu_main;
    private TextView tv_choujiang_main;
    private ImageView   iv_xingyun_main;
    private int          height     = 20;
    /**
     * Running sum of every vertical scroll delta from xrv_main; it drives the title bar's alpha in
     * the scroll listener and is reset to 0 in one branch there.
     */
    private int          mDistanceY = 0;
    private int          totalY     = 0;
    private long         startTime  = 0L;
    private long         endTime    = 0L;


    /**
     * Owns the visible pull-to-refresh. Its listener reruns getMain, and getMain's callbacks
     * finish the refresh with success or failure.
     */
    SmartRefreshLayout refreshLayout;
    private ScrollView     sl;
    private SimpleMarqueeView<String> simpleMarqueeView;
    /**
     * Created in onCreateView before initView, so the click listeners that read it at click time
     * always find it set; several handlers create their own local CommenMethod instead.
     */
    protected CommenMethod commenMethod;
    private ImageView           iv_logo_main; // logo
    private ImageView iv_mine_main;
    private ImageView iv_search_main;
    private ImageView iv_message_main;

    private TextView tv_home_search;

    private ImageView   iv_message_dot_icon;
    /**
     * Public so other classes can reach it; it is looked up in the header view during initView.
     */
    public LinearLayout ll_main_get_more;

    private TextView tvMainGetMore;

    private XRecyclerView xrv_main;

    /**
     * Full-screen popup overlay holding imgView and tv_ok; getMain makes it visible when the
     * response carries a tan_img, and tv_ok hides it.
     */
    public RelativeLayout tan_dialog;

    public ImageView tv_ok;

    public ImageView imgView;
    private RecyclerView rv_zhibo_main;
    private RecyclerView rv_xingmi_main;

    private TextView auction_main;

    private ImageView first_item_img;

    private TextView first_item_desc;

    private TextView first_item_timer;

    private TextView first_item_price;

    private TextView item_first_btn_participation;
    public RelativeLayout rl_xingmi_root;
    private RelativeLayout relat_first;

    private RecyclerView rv_pro_main;

    private RecyclerView rv_presell_main;

    /**
     * Title bar background and its image; the scroll listener fades both from transparent to
     * opaque as the feed scrolls.
     */
    private RelativeLayout rlLayoutMainTab;
    private ImageView ivLayoutMainTab;
    /**
     * Floating stats panel; it shows the four visit and activity labels and calls back refreshData
     * through IRefreshData.
     */
    private TouchRelative rlViewData;
    private TextView tvViewData;
    private int lastX;
    private int lastY;
    private TextView tv_craft_fund;
    private TextView tv_small_broke;
    private TextView tv_home_sign;
    private TextView tv_audio_museum;
    private TextView tv_hot_active_title; // 热门活动

    int screenWidth; // 屏幕的宽
    int screenHeight; // 屏幕的高

    private ImageView rivAuction; // 拍卖

    private RelativeLayout rl_auction; // 拍卖的布局

    /**
     * EventBus registration happens here and is undone in onDestroy. The host activity must be a
     * BaseActivity because of the cast. initView runs last and ends by calling getMain, so the
     * first data request starts as soon as the view is built.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        EventBus.getDefault().register(this);
        commenMethod = new CommenMethod((BaseActivity) getActivity());
        initView(view);
        return view;
    }

    /**
     * Finds and wires every view, both in the fragment layout and in the layout_main header,
     * installs click and scroll listeners, and then loads data. Listeners that read img1..img4,
     * is_auction or tan_img read those fields at click time, so they follow the latest getMain
     * response.
     */
    private void initView(View view) {
        tv_ok = (ImageView) view.findViewById(R.id.tv_ok);
        imgView = (ImageView) view.findViewById(R.id.imgView);

        tan_dialog = (RelativeLayout) view.findViewById(R.id.tan_dialog);
        // An empty click listener still makes the overlay clickable, so taps that land on it are
        // consumed by the overlay instead of reaching the feed underneath while it is visible.
        tan_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        rootviewview = (RelativeLayout) view.findViewById(R.id.rootviewview);
        iv_clazz_main = (ImageView) view.findViewById(R.id.iv_clazz_main);
        iv_clazz_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClazzActivity.start(getActivity());
            }
        });
        iv_logo_main = (ImageView) view.findViewById(R.id.iv_logo_main);
        iv_mine_main = (ImageView) view.findViewById(R.id.iv_mine_main);
        iv_search_main = (ImageView) view.findViewById(R.id.iv_search_main);
        iv_message_main = (ImageView) view.findViewById(R.id.iv_message_main);
        iv_message_dot_icon = (ImageView) view.findViewById(R.id.iv_message_dot_icon);
        rlLayoutMainTab = (RelativeLayout) view.findViewById(R.id.rl_layout_main_tab);
        ivLayoutMainTab = (ImageView) view.findViewById(R.id.iv_layout_main_tab);
        rlViewData = (TouchRelative) view.findViewById(R.id.rl_view_data);
        // Registers this fragment as the panel's refresh callback; the panel then triggers
        // refreshData, which re-requests only the stats.
        rlViewData.setOnIRefreshData(this);

        tv_home_search = (TextView) view.findViewById(R.id.tv_home_search);
        // Screen size is read once here from the display metrics; the height field keeps 50 pixels
        // less than the reported height.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;//屏幕的宽
        screenHeight = dm.heightPixels-50;//屏幕的高

        iv_mine_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts NOTIFY_MINE on the default bus for another subscriber; this fragment's own
                // subscriber does nothing with it.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MINE"));
            }
        });
        iv_search_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The search icon opens the camera scanner, not text search; the camera permission
               // check decides between asking for it and starting ScanActivity at once.
               verifyStoragePermissions(getActivity());
            }
        });
        tv_home_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActvity.start(getActivity());
            }
        });
        iv_message_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only after the login check passes does it open the message list, hide the unread
                // dot and ask the server to clear messages; every result of the clear request is
                // ignored, so the dot stays hidden even if the call fails.
                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        MessageActivity.start(getActivity());
                        iv_message_dot_icon.setVisibility(View.GONE);
                        new XRetrofitUtils.Builder()
                                .setUrl("User/clearMsg")
                                .build()
                                .AsynPost(new XRetrofitUtils.OnResultListener() {
                                    @Override
                                    public void onSuccess(String json) {

                                    }

                                    @Override
                                    public void onServerError() {

                                    }

                                    @Override
                                    public void onNetWorkError() {

                                    }

                                    @Override
                                    public void onNoData() {

                                    }
                                });
                    }
                });
            }
        });
        xrv_main = (XRecyclerView) view.findViewById(R.id.xrv_main);
        // xrv_main's own pull-to-refresh and load-more are switched off, so refreshLayout is the
        // only source of refresh gestures and the whole feed comes from one getMain call.
        xrv_main.setLoadingMoreEnabled(false);
        xrv_main.setPullRefreshEnabled(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getMain();
            }
        });
        // Two columns for the product grid; the header view added below sits above the product
        // items.
        xrv_main.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Inflated with no parent. Every header view is looked up and wired first, and only then
        // is the header attached to xrv_main with addHeaderView.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main, null);
        tv_craft_fund = (TextView) headView.findViewById(R.id.tv_craft_fund);
        tv_small_broke = (TextView) headView.findViewById(R.id.tv_small_broke);
        tv_home_sign = (TextView) headView.findViewById(R.id.tv_home_sign);
        tv_audio_museum = (TextView) headView.findViewById(R.id.tv_audio_museum);
        tv_hot_active_title = (TextView) headView.findViewById(R.id.tv_hot_active_title);
        rl_xingmi_root = (RelativeLayout) headView.findViewById(R.id.rl_xingmi_root);
        // Chest, disclosure and sign-in entries each build a fresh CommenMethod from getActivity
        // and open their screen only once the login check passes.
        tv_craft_fund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommenMethod commenMethod = new CommenMethod(getActivity());
                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        startActivity(new Intent(getContext(), ChestActivity.class));
                    }
                });

            }
        });
        tv_small_broke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CommenMethod commenMethod = new CommenMethod(getActivity());
                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        startActivity(new Intent(getContext(), DisClosesActivity.class));
                    }
                });

            }
        });
        tv_home_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommenMethod commenMethod = new CommenMethod(getActivity());
                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        PointQueryActivity.start(getActivity());
                    }
                });

            }
        });
        sl = (ScrollView) headView.findViewById(R.id.sl_layout_min);
        marqueeView = (MarqueeView) headView.findViewById(R.id.simpleMarqueeView);
        ll_marqueen = (RelativeLayout) headView.findViewById(R.id.rl_marqueen);
        rl_auction = (RelativeLayout) headView.findViewById(R.id.rl_auction);
        // Fades the title bar colour in over the first 700 pixels of scroll. Above 700 the bar
        // stays fully opaque, and at or below 0 it becomes the transparent colour resource.
        xrv_main.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy是y轴的距离
                mDistanceY += dy; // mDistanceY是总的上下滚动的距离


                // Alpha is mDistanceY/700 of 255, truncated to int: at mDistanceY = 350 the scale
                // is 127.5, so the bar gets alpha 127.
                if (mDistanceY <= 700 && mDistanceY > 0) {

                    // 距离要在255以内
                    float scale = mDistanceY * 1.f / 700 * 255;// 表示透明度的范围
                    rlLayoutMainTab.setBackgroundColor(Color.argb((int) scale, 246, 87, 100));
                    ivLayoutMainTab.setBackgroundColor(Color.argb((int) scale, 246, 87, 100));

                } else if (mDistanceY <= 0) {
                    ivLayoutMainTab.setBackgroundColor(getResources().getColor(R.color.color_black_t00));
                    rlLayoutMainTab.setBackgroundColor(getResources().getColor(R.color.color_black_t00));
                } else if (dy == 0) {
                    mDistanceY = 0;
                    rlLayoutMainTab.setBackgroundColor(Color.argb((int) 0, 246, 87, 100));
                    ivLayoutMainTab.setBackgroundColor(Color.argb((int) 0, 246, 87, 100));
                } else if (mDistanceY > 700) {
                    rlLayoutMainTab.setBackgroundColor(Color.argb((int) 255, 246, 87, 100));
                    ivLayoutMainTab.setBackgroundColor(Color.argb((int) 255, 246, 87, 100));
                }
            }

        });

        stv_searchbar_main = (SuperTextView) headView.findViewById(R.id.stv_searchbar_main);
        stv_searchbar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActvity.start(getActivity());
            }
        });
        // tvMainGetMore posts NOTIFY_TICKET, after the login check passes, for another subscriber
        // to handle.
        ll_main_get_more = (LinearLayout) headView.findViewById(R.id.ll_main_get_more);
        tvMainGetMore = (TextView) headView.findViewById(R.id.tv_main_get_more);
        tvMainGetMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        EventBus.getDefault().post(new EventBusBundle("NOTIFY_TICKET"));
                    }
                });
            }
        });
        bgabanner_main = (BGABanner) headView.findViewById(R.id.bgabanner_main);
        bgabanner_main.setFocusableInTouchMode(true);
        bgabanner_main.requestFocus();
        tv_registernum_main = (TextView) headView.findViewById(R.id.tv_registernum_main);
        tv_piaowu_main = (TextView) headView.findViewById(R.id.tv_piaowu_main);
        tv_choujiang_main = (TextView) headView.findViewById(R.id.tv_choujiang_main);
        iv_xingyun_main = (ImageView) headView.findViewById(R.id.iv_xingyun_main);
        tv_banner1_main = (ImageView) headView.findViewById(R.id.tv_banner1_main);
        tv_banner2_main = (ImageView) headView.findViewById(R.id.tv_banner2_main);
        rivAuction = (ImageView) headView.findViewById(R.id.riv_auction);

        // Each promo image reads its bean (img1..img4) when tapped and hands that bean's link type
        // and link id to goToType. Every bean starts null, and getMain fills all four from the
        // response.
        tv_banner1_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link_type = img1.getLink_type();
                String link_id = img1.getLink_id();
                goToType(link_type, link_id);
            }
        });
        iv_xingyun_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link_type = img3.getLink_type();
                String link_id = img3.getLink_id();
                goToType(link_type, link_id);
            }
        });
        rivAuction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link_type = img4.getLink_type();
                String link_id = img4.getLink_id();
                goToType(link_type, link_id);
            }
        });

        tv_banner2_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link_type = img2.getLink_type();
                String link_id = img2.getLink_id();
                goToType(link_type, link_id);
            }
        });

        tv_zhibo_main = (TextView) headView.findViewById(R.id.tv_zhibo_main);
        // Both category entries open ProListsActivity with an empty second argument and a blank
        // ProSearchUpBean; only the first argument differs, "1" here and "0" for the entry below.
        tv_zhibo_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProListsActivity.start(getActivity(), "1", "", new ProSearchUpBean());


            }
        });
        tv_zhoubian_main = (TextView) headView.findViewById(R.id.tv_zhoubian_main);
        tv_zhoubian_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProListsActivity.start(getActivity(), "0", "", new ProSearchUpBean());
            }
        });
        webview_main = (WebView) headView.findViewById(R.id.webview_main);
        rv_zhibo_main = (RecyclerView) headView.findViewById(R.id.rv_zhibo_main);
        rv_zhibo_main.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // This list is filled once from TestData at setup; getMain never replaces its adapter.
        rv_zhibo_main.setAdapter(new LiveAdapter(getActivity(), TestData.getLists()));

        rv_xingmi_main = (RecyclerView) headView.findViewById(R.id.rv_xingmi_main);
        // Only the layout manager is set here; getMain builds and attaches the adapter on each
        // successful load.
        rv_xingmi_main.setLayoutManager(new LinearLayoutManager(getActivity()));

        auction_main = (TextView) headView.findViewById(R.id.auction_main);
        item_main_presell = (TextView) headView.findViewById(R.id.item_main_presell);
        first_item_img = (ImageView) headView.findViewById(R.id.first_item_img);
        first_item_desc = (TextView) headView.findViewById(R.id.first_item_desc);
        first_item_timer = (TextView) headView.findViewById(R.id.first_item_timer);
        first_item_price = (TextView) headView.findViewById(R.id.first_item_price);
        first_item_pricea = (TextView) headView.findViewById(R.id.item_first_price);
        item_first_btn_participation = (TextView) headView.findViewById(R.id.item_first_btn_participation);
        item_first_btn_participation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The participate button, the whole auction card and the auction title all open
                // the auction detail with is_auction as read at click time, which is "" until the
                // first response sets it.
                AuctionDetailActivity.start(getContext(), is_auction);


            }
        });

        relat_first = (RelativeLayout) headView.findViewById(R.id.relat_first);
        relat_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuctionDetailActivity.start(getContext(), is_auction);
            }
        });

        rv_all_main = (RecyclerView) headView.findViewById(R.id.rv_all_main);
        limit_main = (TextView) headView.findViewById(R.id.limit_main);

        rv_all_main.setLayoutManager(new LinearLayoutManager(getActivity()));

        rv_pro_main = (RecyclerView) headView.findViewById(R.id.rv_pro_main);
        rv_pro_main.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        rv_presell_main = (RecyclerView) headView.findViewById(R.id.rv_presell_main);
        rv_presell_main.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // The header is attached only after all its views are found and wired.
        xrv_main.addHeaderView(headView);

        tv_piaowu_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        DiasscuesActivity.start(getActivity());
                    }
                });

            }
        });
        tv_choujiang_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        // The static flag is set to true just before the lottery list page opens
                        // in WebViewActivity.
                        WebviewRightView.webviewRightView = true;
                        CommonUrl commonUrl = new CommonUrl();
                        WebViewActivity.start(getActivity(), commonUrl.choujiang_list);
                    }
                });
            }
        });

        tv_audio_museum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        startActivity(new Intent(getContext(), Audio_LibraryActivity.class));
                    }
                });
            }
        });

        // First load; later loads come from the refreshLayout pull gesture.
        getMain();

    }

    /**
     * Checks only the camera permission. Fragment.requestPermissions is used, so the answer comes
     * back to this fragment's onRequestPermissionsResult with FiveFragment's request code; when
     * the permission is already granted the scanner opens directly.
     */
    public  void verifyStoragePermissions(Activity activity) {
        int permissionCheck = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    FiveFragment.PERMISSION_REQUEST_CODE);
        } else {
            ScanActivity.start(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The scanner opens only for FiveFragment.PERMISSION_REQUEST_CODE with the first result
        // granted. A denial does nothing.
        if (requestCode == FiveFragment.PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            ScanActivity.start(getActivity());
        }
    }

    /**
     * Posts to Index/index with a single "none" parameter and rebuilds the header and grid from
     * the MainBean parsed out of the reply. Success and no-data both end the pull refresh as
     * successful; server and network errors end it as failed and leave the views as they were.
     */
    public void getMain() {
        new XRetrofitUtils.Builder().setUrl("Index/index")
                .setParams("none", "")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String json) {

                        // The refresh indicator is finished before parsing, so it stops even if a
                        // later step in this callback throws.
                        refreshLayout.finishRefresh(true);
                        MainBean mainBean = JSON.parseObject(json, MainBean.class);
                        String num = mainBean.getNum();
                        // Stored in fields rather than locals because the promo image click
                        // listeners set up in initView read them later.
                        img1 = mainBean.getImg1();
                        img2 = mainBean.getImg2();
                        img3 = mainBean.getImg3();
                        img4 = mainBean.getImg4();
                        mainBean.getLottery();
                        MainBean.ProductJingpaiBean productJingpaiBean = mainBean.getProduct_jingpai();
                        List<MainBean.ImgListBean> circlepic = mainBean.getImg_list();
                        List<ProListBean> products = mainBean.getProduct();
                        mainBean.getProducts();
                        tan_img = mainBean.getTan_img();

                        // A popup image in the response shows the overlay and sizes the image from
                        // its real dimensions; with no tan_img the overlay's visibility is left as
                        // it was.
                        if (tan_img != null) {
                            String tan_img_url = "http://server.example" + tan_img.getPath();
                            tan_dialog.setVisibility(View.VISIBLE);
                            //根据URL获取图片的宽高
                             try {
                                 // getImgWH does its download on a new thread and catches its own
                                 // errors there, so this catch only sees failures raised before
                                 // that thread starts.
                                 getImgWH(tan_img_url,imgView,tv_ok,getContext());
                             }catch (Exception e){
                                 Log.i("7878787878778", "onSuccess: 错误了");
                                 e.printStackTrace();
                             }
                            tv_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tan_dialog.setVisibility(View.GONE);
                                }
                            });
                            imgView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String link_type = tan_img.getLink_type();
                                    String id = tan_img.getId();
                                    String link_id = tan_img.getLink_id();
                                    // A non-empty link_id other than "0" goes through toJumpBoo,
                                    // which asks the server first and passes the popup's own id;
                                    // otherwise the link opens at once through goToType.
                                    if (!TextUtil.isEmpty(link_id) && !link_id.equals("0")){
                                        toJumpBoo(link_type, link_id, id);
                                    }else {
                                        goToType(link_type,link_id);
                                    }
                                }
                            });
                            imgView.invalidate();
                        }

                        List<MainBean.ProductRushBean> product_rush_1 = mainBean.getProduct_rush();
                        List<MainBean.ProductPreBean> product_pre = mainBean.getProduct_pre();
                        // No auction product hides both the auction title and its card; otherwise
                        // the card is filled and the countdown is restarted.
                        if (productJingpaiBean == null) {
                            auction_main.setVisibility(View.GONE);
                            relat_first.setVisibility(View.GONE);
                        } else {
                            auction_main.setVisibility(View.VISIBLE);
                            relat_first.setVisibility(View.VISIBLE);
                            ImageLoad.loadImage(productJingpaiBean.getThumb(), first_item_img);
                            first_item_desc.setText(productJingpaiBean.getDesc() + "");
                            first_item_price.setText(productJingpaiBean.getCurrent_price() + "");
                            first_item_pricea.setText("起拍价：￥" + productJingpaiBean.getBegin_auction_price());
                            auction_main.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AuctionDetailActivity.start(getContext(), is_auction);
                                }
                            });
                            // Each refresh cancels the pending tick of the previous countdown
                            // chain before starting a new one, so repeated refreshes do not leave
                            // several chains updating the same label.
                            if (handler != null && runnable != null) {
                                handler.removeCallbacks(runnable);
                            }
                            // The end time is in seconds, matching nowSeconds. This
                            // first label shows the remaining time with an end-time prefix until
                            // the first tick, one second later, replaces it with the countdown
                            // label.
                            long endtime = date2TimeStamp(productJingpaiBean.getEndtime());
                            long nowSeconds = System.currentTimeMillis() / 1000;
                            long l = endtime - nowSeconds;
                            String time = getTime((int) l);
                            first_item_timer.setText("竞拍结束时间：" + time);
                            startJishi(productJingpaiBean);

                        }
                        // Only a non-null empty list hides the presale section; a null list takes
                        // the else branch and leaves it visible. The rush list below follows the
                        // same rule.
                        if (product_pre!=null&&product_pre.size() <= 0) {
                            item_main_presell.setVisibility(View.GONE);
                            rv_presell_main.setVisibility(View.GONE);
                        } else {
                            item_main_presell.setVisibility(View.VISIBLE);
                            rv_presell_main.setVisibility(View.VISIBLE);
                        }
                        if (product_rush_1!=null&&product_rush_1.size() <= 0) {
                            rv_all_main.setVisibility(View.GONE);
                            limit_main.setVisibility(View.GONE);
                        } else {
                            rv_all_main.setVisibility(View.VISIBLE);
                            limit_main.setVisibility(View.VISIBLE);
                        }
                        List<XingmiBeanV2> preform = mainBean.getPreform();
                        // 滚动下面的数据
                        try{

                            // Each stat is parsed with Double.valueOf. Values above 100000 are
                            // shown through AppUtils.toPointabs with a "W" suffix, while 100000
                            // itself and lower are printed as received. A null or non-numeric
                            // value throws, and the catch then skips the remaining labels.
                            if (Double.valueOf(mainBean.getToday_pv())>100000){
                                rlViewData.setTodayVisitsText("今日访问量："+ AppUtils.toPointabs(mainBean.getToday_pv())+"W");
                            }else{
                                rlViewData.setTodayVisitsText("今日访问量："+mainBean.getToday_pv());
                            }
                            if (Double.valueOf(mainBean.getToday_liveness())>100000){
                                rlViewData.setTodayActiveText("今日活跃度："+AppUtils.toPointabs(mainBean.getToday_liveness())+"W");
                            }else{
                                rlViewData.setTodayActiveText("今日活跃度："+mainBean.getToday_liveness());
                            }

                            if (Double.valueOf(mainBean.getTotal_pv())>100000){
                                rlViewData.setTotalVisitsText("总访问量："+AppUtils.toPointabs(mainBean.getTotal_pv())+"W");
                            }else{
                                rlViewData.setTotalVisitsText("总访问量："+mainBean.getTotal_pv());
                            }
                            if (Double.valueOf(mainBean.getTotal_liveness())>100000){
                                rlViewData.setTotalActiveText("总活跃度："+AppUtils.toPointabs(mainBean.getTotal_liveness())+"W");
                            }else{
                                rlViewData.setTotalActiveText("总活跃度："+mainBean.getTotal_liveness());
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // 跑马灯
                        if (mainBean.getMarquee()==null||mainBean.getMarquee().size()<=0){
                           ll_marqueen.setVisibility(View.GONE);
                        }else{
                            ll_marqueen.setVisibility(View.VISIBLE);
                            marqueenInit(mainBean.getMarquee());
                        }

                        // Read by the auction click listeners when they are tapped.
                        is_auction = mainBean.getIs_auction();
                        // The unread dot shows only for a non-empty msg other than "0".
                        if (XStringUtils.isEmpty(mainBean.getMsg()) || mainBean.getMsg().equals("0")) {
                            iv_message_dot_icon.setVisibility(View.GONE);
                        } else {
                            iv_message_dot_icon.setVisibility(View.VISIBLE);
                        }
                        Html.fromHtml("星迷已有 <font color='#d3b05e'><big><big><big>"+num+"</big></big></big></font> 位");
                        // The registered-member count is shown exactly as the server sent it.
                        tv_registernum_main.setText(num);
                        // The hot-activity title hides only when both img1 and img3 are missing.
                        if (img1 == null && img3 == null) {
                            tv_hot_active_title.setVisibility(View.GONE);
                        }else {
                            tv_hot_active_title.setVisibility(View.VISIBLE);
                        }
                        // Each promo image shows only when its bean exists and has a non-empty
                        // path. The path is appended to the fixed host, and img4 toggles the whole
                        // auction-image layout rather than the image alone.
                        if (img1 != null) {
                            if (!XStringUtils.isEmpty(img1.getPath())) {
                                tv_banner1_main.setVisibility(View.VISIBLE);
                                ImageLoad.loadImage("http://server.example" + img1.getPath(), tv_banner1_main);
                            } else {
                                tv_banner1_main.setVisibility(View.GONE);
                            }
                        } else {
                            tv_banner1_main.setVisibility(View.GONE);
                        }
                        if (img2 != null) {
                            if (!XStringUtils.isEmpty(img2.getPath())) {
                                tv_banner2_main.setVisibility(View.VISIBLE);
                                ImageLoad.loadImage("http://server.example" + img2.getPath(), tv_banner2_main);
                            } else {
                                tv_banner2_main.setVisibility(View.GONE);
                            }
                        } else {
                            tv_banner2_main.setVisibility(View.GONE);
                        }
                        if (img3 != null) {
                            if (!XStringUtils.isEmpty(img3.getPath())) {
                                iv_xingyun_main.setVisibility(View.VISIBLE);
                                ImageLoad.loadImage("http://server.example" + img3.getPath(), iv_xingyun_main);
                            } else {
                                iv_xingyun_main.setVisibility(View.GONE);
                            }
                        } else {
                            iv_xingyun_main.setVisibility(View.GONE);
                        }

                        if (img4 != null) {
                            if (!XStringUtils.isEmpty(img4.getPath())) {
                                rl_auction.setVisibility(View.VISIBLE);
                                ImageLoad.loadImage("http://server.example" + img4.getPath(), rivAuction);
                            } else {
                                rl_auction.setVisibility(View.GONE);
                            }
                        } else {
                            rl_auction.setVisibility(View.GONE);
                        }
                        // A new adapter is built on every load; an item click just redraws the
                        // whole list.
                        final XingmiAdaterV2 xingmiAdaterV2 = new XingmiAdaterV2(getActivity(), preform,"1");

                        xingmiAdaterV2.setOnItemSelfClickListener(new XingmiAdaterV2.OnItemSelfClickListener() {
                            @Override
                            public void onItemClick(int pos) {
                                xingmiAdaterV2.notifyDataSetChanged();
                            }
                        });
                        // Every position's entry in the adapter's map is set to false before the
                        // adapter is attached; a null list skips this and the adapter is still
                        // attached.
                        if (preform != null) {
                            for (int i = 0; i < preform.size(); i++) {
                                xingmiAdaterV2.map.put(i, false);
                            }
                        }

                        rv_xingmi_main.setAdapter(xingmiAdaterV2);
                        // The grid adapter is replaced on each load with the response's product
                        // list.
                        xrv_main.setAdapter(new ProListAdapter(getActivity(), products));
                        // The xingmi block is hidden when its list is null or empty.
                        if(preform==null||preform.size()==0){
                             rl_xingmi_root.setVisibility(View.GONE);
                        }else{
                             rl_xingmi_root.setVisibility(View.VISIBLE);
                        }
                        // iniLunBoPic reads circlepic's size straight away, so the response needs
                        // an img_list for this line to complete.
                        iniLunBoPic(bgabanner_main, circlepic);

                        rv_all_main.setAdapter(new FirstAllMainAdapter(getActivity(), product_rush_1));

                        rv_presell_main.setAdapter(new ForstPresellsAdapter(getActivity(), product_pre));
                    }

                    // Server and network errors end the refresh as failed and change no view.
                    @Override
                    public void onServerError() {
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onNetWorkError() {
                        refreshLayout.finishRefresh(false);
                    }

                    // An empty reply ends the refresh as successful without touching any view.
                    @Override
                    public void onNoData() {
                        refreshLayout.finishRefresh(true);
                    }
                });
        // Reached as soon as the request has been issued, not from a callback; xrv_main's own pull
        // refresh is disabled in initView.
        xrv_main.refreshComplete();
    }

    /**
     * Hold the most recently posted countdown tick so getMain can cancel it; startJishi replaces
     * both on every tick.
     */
    private Handler handler;
    Runnable runnable = null;
    /**
     * One-second countdown chain. Each tick stores a new Handler and Runnable in the fields,
     * recomputes the seconds left from the bean's end time, and either shows the countdown and
     * schedules the next tick or shows the ended label and stops.
     */
    private void startJishi(final MainBean.ProductJingpaiBean productJingpaiBean) {
        handler = new Handler();
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                // The end time is re-parsed on every tick rather than cached. If parsing fails,
                // date2TimeStamp returns 0, so the first tick already shows the ended label.
                long endtime = date2TimeStamp(productJingpaiBean.getEndtime());
                long nowSeconds = System.currentTimeMillis() / 1000;
                long l = endtime - nowSeconds;
                if (l > 0) {
                    first_item_timer.setText("竞拍倒计时：" + getTime((int) l));
                    startJishi(productJingpaiBean);
                } else {
                    first_item_timer.setText("竞拍倒计时：" + "已结束");
                }
            }
        }, 1000);
    }

    /**
     * Promo image beans from the last successful getMain, read by the four image click listeners.
     */
    private MainBean.Img1Bean img1 = null;
    private MainBean.Img2Bean img2 = null;
    private MainBean.Img3Bean img3 = null;
    private MainBean.Img4Bean img4 = null;

    /**
     * Auction argument passed to AuctionDetailActivity; "" until the first response.
     */
    String is_auction = "";
    private TextView first_item_pricea;
    private TextView tv_fragment_first_view;
    private ImageView iv_clazz_main;
     /**
      * Maps a link type string to a screen: "1" opens product detail with the id after a login
      * check, "2" opens tickets with the id, "3" opens the lottery detail page, and "4" opens
      * VideoActivity without the id. Any other value does nothing.
      */
     private void goToType(String link_type, String id){
        if (link_type.equals("1")){
            CommenMethod commenMethod = new CommenMethod(getContext());
            commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                @Override
                public void logined() {
                    ProDetialsActivity.start(getContext(), id, "");
                }
            });
        }else if (link_type.equals("2")){
            TicketActivity.start(getContext(), id);
        }else if(link_type.equals("3")){
            CommonUrl commonUrl = new CommonUrl();
            WebViewActivity.start(getActivity(), commonUrl.choujiang_detail);
        }else if ("4".equals(link_type)){
                startActivity(new Intent(getActivity(),VideoActivity.class));
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch seconds
     * (milliseconds divided by 1000). Any parse failure, including a null string, prints the trace
     * and returns 0.
     */
    public static long date2TimeStamp(String date_str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.parse(date_str).getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Link type and link id of the most recently tapped banner, written by the banner click
     * delegate.
     */
    private String LinkType = "";
    private String LinkId = "";


    /**
     * Splits seconds into days, hours, minutes and seconds by repeated division and remainder:
     * 90061 gives "1天，1小时，1分，1秒", while 3725 has no days and gives "1小时，2分，5秒".
     */
    private String secondToTime(long second) {
        long days = second / 86400;            //转换为天数
        second = second % 86400;            //剩余秒
        long hours = second / 3600;            //转换小时
        second = second % 3600;                //剩余秒
        long minutes = second / 60;            //转换分钟
        second = second % 60;                //剩余秒

        if (0 < days) {
            return days + "天，" + hours + "小时，" + minutes + "分，" + second + "秒";
        } else {
            return hours + "小时，" + minutes + "分，" + second + "秒";
        }
    }
    /**
     * The title list is built but not passed on; the factory receives the beans themselves and
     * makes one view per marquee item.
     */
    private void marqueenInit(List<MainBean.MarqueenBean> marquee) {
        List<String> titles = new ArrayList<>(); // 横向排列的文字
        for (int i = 0; i < marquee.size(); i++) {
            titles.add(marquee.get(i).getTitle());
        }
        ComplexViewMF complexViewMF = new ComplexViewMF(getActivity());
        complexViewMF.setData(marquee);

        // A fresh factory replaces the previous one on every load, and flipping restarts;
        // setClickable(false) applies to the marquee container, while the item views keep their
        // own click listeners.
        marqueeView.setMarqueeFactory(complexViewMF);
        marqueeView.startFlipping();
        marqueeView.setClickable(false);
    }

    // 轮播图及点击跳转
    private void iniLunBoPic(BGABanner circleViewPager, final List<MainBean.ImgListBean> circlepic) {
            // Builds the banner's image URL list and an equal-length list of empty descriptions,
            // installs the image loader and the click delegate, and hands the data over only when
            // the list is non-empty.
            List<String> listUrl = new ArrayList<>();
            List<String> listDesc = new ArrayList<>();
            for (int i = 0; i < circlepic.size(); i++) {
                // Paths already starting with "http" are used as they are; any other path is
                // appended to the fixed host.
                if (circlepic.get(i).getPath().startsWith("http")) {
                    listUrl.add(circlepic.get(i).getPath());
                } else {
                    listUrl.add("http://server.example" + circlepic.get(i).getPath());
                }
                // BGABanner takes descriptions in a list parallel to the URLs, so one empty string
                // is added per image to keep the two lists the same size.
                listDesc.add("");
            }

            circleViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
            circleViewPager.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                    ImageView imageView = (ImageView) view;
                    ImageLoad.loadImage((String) model, imageView);
                }
            });
            // The click position indexes circlepic directly. This works because listUrl was built
            // in the same order with one entry per item.
            circleViewPager.setDelegate(new BGABanner.Delegate<ImageView, String>() {

                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

                    LinkType = circlepic.get(position).getLink_type();
                    String id = circlepic.get(position).getId();
                    LinkId = circlepic.get(position).getLink_id();
                    // Banners with a non-empty id other than "0" are checked with the server
                    // through toJumpBoo before opening; any other banner opens through goToType at
                    // once. The popup checks link_id instead of id.
                    if (!TextUtil.isEmpty(id) && !id.equals("0")){
                        toJumpBoo(LinkType, LinkId, id);
                    }else{
                        goToType(LinkType,LinkId);
                    }
                }
            });
            // An empty list skips setData, so the banner keeps whatever images it showed before.
            if (listUrl.size() > 0) {
                circleViewPager.setData(listUrl, listDesc);
            }
    }

    /**
     * Runs on the main thread for every EventBusBundle on the default bus; no key, NOTIFY_MESSAGE
     * included, changes any state here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyWebView(EventBusBundle normalBundle) {
        String key = normalBundle.getKey();
        if (key.equals(NOTIFY_MESSAGE)) {
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public FirstFragment() {
        // Required empty public constructor
    }

    /**
     * Marquee flipping runs only between onStart/onResume and onPause/onStop. marqueeView is found
     * in initView, so these callbacks depend on onCreateView having run.
     */
    @Override
    public void onResume() {
        super.onResume();
        marqueeView.startFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();
        marqueeView.stopFlipping();
    }

    @Override
    public void onStart() {
        super.onStart();

        marqueeView.startFlipping();

    }

    @Override
    public void onStop() {
        super.onStop();

        marqueeView.stopFlipping();

    }


    // 滚动跑马灯
    public class ComplexViewMF extends MarqueeFactory<RelativeLayout, MainBean.MarqueenBean> {
        /**
         * Marquee item factory. The inflater comes from the context given to the constructor, and
         * each MarqueenBean becomes one complex_view row showing its title.
         */
        private LayoutInflater inflater;

        public ComplexViewMF(Context mContext) {
            super(mContext);
            inflater = LayoutInflater.from(mContext);
        }

        // generate Marquee item view
        @Override
        public RelativeLayout generateMarqueeItemView(final MainBean.MarqueenBean data) {
            // Inflated with no parent. A tap on the row opens the marquee detail with that item's
            // id.
            final RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.complex_view, null);
            TextView tv1 = (TextView) view.findViewById(R.id.title);

            tv1.setText(data.getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MarqueenDetailActivity.start(getActivity(), data.getId());
                }
            });
            return view;
        }

    }

    // 滚动下面的数据
    @Override
    public void refreshData() {
        // Called by the stats panel through IRefreshData; only the four stat labels are refreshed,
        // not the whole feed.
        refreshRightTabData();

    }
    /**
     * Requests the same Index/index data as getMain but uses only the four stats, with the same
     * 100000 threshold and "W" formatting. Errors and empty replies are ignored, so the labels
     * keep their old text.
     */
    public void refreshRightTabData() {
        new XRetrofitUtils.Builder().setUrl("Index/index")
                .setParams("none", "")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String json) {

                        MainBean mainBean = JSON.parseObject(json, MainBean.class);
                        // Unlike getMain, this parsing has no try, so a null or non-numeric stat
                        // throws out of onSuccess.
                        if (Double.valueOf(mainBean.getToday_pv())>100000){
                            rlViewData.setTodayVisitsText("今日访问量："+ AppUtils.toPointabs(mainBean.getToday_pv())+"W");
                        }else{
                            rlViewData.setTodayVisitsText("今日访问量："+mainBean.getToday_pv());
                        }
                        if (Double.valueOf(mainBean.getToday_liveness())>100000){
                            rlViewData.setTodayActiveText("今日活跃度："+AppUtils.toPointabs(mainBean.getToday_liveness())+"W");
                        }else{
                            rlViewData.setTodayActiveText("今日活跃度："+mainBean.getToday_liveness());
                        }

                        if (Double.valueOf(mainBean.getTotal_pv())>100000){
                            rlViewData.setTotalVisitsText("总访问量："+AppUtils.toPointabs(mainBean.getTotal_pv())+"W");
                        }else{
                            rlViewData.setTotalVisitsText("总访问量："+mainBean.getTotal_pv());
                        }
                        if (Double.valueOf(mainBean.getTotal_liveness())>100000){
                            rlViewData.setTotalActiveText("总活跃度："+AppUtils.toPointabs(mainBean.getTotal_liveness())+"W");
                        }else{
                            rlViewData.setTotalActiveText("总活跃度："+mainBean.getTotal_liveness());
                        }
                    }

                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onNoData() {

                    }
                });
    }

    /**
     * Seconds above one day become "N天" followed by showshi of the remainder, and seconds above
     * one hour go to showshi: 90061 is 1 day plus 3661, giving "1天1:01:01". Up to 3600 seconds it
     * is plain minutes and seconds.
     */
    public String getTime(int time) {
        if (time > 3600) {
            if (time > 86400) {
                int days = time / 86400;
                return days + "天" + showshi(time % 86400);
            } else {
                return showshi(time);
            }
        } else {
            return showFenMiao(time);
        }
    }
    /**
     * Hours are not zero-padded while minutes and seconds are: 3661 gives "1:01:01". Exactly 3600
     * returns the fixed "1:00:00", and anything under an hour falls back to showFenMiao.
     */
    public String showshi(int time) {
        if (time < 3600) {
            return showFenMiao(time);
        } else if (time == 3600) {
            return "1:00:00";
        } else {
            int shi = time / 3600;
            time = time % 3600;
            return shi + ":" + showFenMiao(time);
        }
    }
    /**
     * Minutes and seconds are each padded to two digits: 125 gives "02:05". Minutes are not capped
     * at 59, so the caller has to remove whole hours first.
     */
    public String showFenMiao(int time) {
        int mi = time / 60;
        int miao = time % 60;
        String minStr = "";
        String sStr = "";
        if (mi < 10) {
            minStr = "0" + mi;
        } else {
            minStr = mi + "";
        }
        if (miao < 10) {
            sStr = "0" + miao;
        } else {
            sStr = miao + "";
        }
        return "" + minStr + ":" + sStr;
    }

    /**
     * Same one-second countdown chain as the one-argument version, but it writes to the TextView
     * passed in. It keeps no Handler or Runnable in fields, so the removeCallbacks in getMain does
     * not reach it.
     */
    private void startJishi(final MainBean.ProductJingpaiBean productJingpaiBean, final TextView first_item_timer_time) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This variant reads the end time as a number of epoch seconds, not as a formatted
                // date string.
                long endtime = Long.parseLong(productJingpaiBean.getEndtime());
                long nowSeconds = System.currentTimeMillis() / 1000;
                long l = endtime - nowSeconds;
                if (l > 0) {
                    first_item_timer_time.setText("竞拍倒计时：" + getTime((int) l));
                    startJishi(productJingpaiBean, first_item_timer_time);
                } else {
                    first_item_timer_time.setText("竞拍倒计时：" + "已结束");
                }
            }
        }, 1000);

    }

    /**
     * Posts Index/link_exists with the given id and opens the link through goToType only when the
     * reply's is_exists is 1. Any other value, an error or an empty reply leaves the user where
     * they are.
     */
    private void toJumpBoo(final String LinkType, final String LinkId,String id) {
        new XRetrofitUtils.Builder()
                .setUrl("Index/link_exists")
                .setParams("id",id)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String json) throws JSONException {
                        BannerTiaoBean.dataBena bean = JSON.parseObject(json, BannerTiaoBean.dataBena.class);
                        int is_exists = bean.getIs_exists();
                        if (is_exists == 1){
                            goToType(LinkType,LinkId);
                        }

                    }

                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onNoData() {

                    }
                });
    }

    /**
     * Shows the popup image in a full-screen PopupWindow and dims the activity window to alpha 0.5
     * while it is open; tv_ok restores alpha 1 and dismisses it. The image click reads tan_img, so
     * getMain must already have set it.
     */
    public void popuwindows(String url) {
        // A one-element array lets the inner click listener clear the inflated view, which a local
        // variable captured by an inner class could not allow.
        final View[] contentView = {LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip7, null)};
        final PopupWindow popWnd = new PopupWindow(getContext());
        popWnd.setContentView(contentView[0]);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        ImageView tv_ok = (ImageView) contentView[0].findViewById(R.id.tv_ok);
        ImageView imgView = (ImageView) contentView[0].findViewById(R.id.imgView);

        // 加载弹窗图片
        Glide.with(getContext()).load(url).into(imgView);


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                popWnd.dismiss();
                contentView[0] = null;
            }
        });

        // 广告的跳转
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link_type = tan_img.getLink_type();
                String id = tan_img.getId();
                String link_id = tan_img.getLink_id();
                if (!TextUtil.isEmpty(link_id) && !link_id.equals("0")){
                    toJumpBoo(link_type, link_id, id);
                }else{
                    goToType(link_type,link_id);
                }

            }
        });

        // Anchored to the fragment's root layout and vertically centred; with MATCH_PARENT on both
        // sides the window covers the screen.
        popWnd.showAtLocation(rootviewview, Gravity.CENTER_VERTICAL, 0, 0);


    }

    /**
     * Popup image bean from the last getMain response; null when the response has none. Read when
     * the popup images are tapped.
     */
    public MainBean.TanImgBean tan_img;



    /**
     * Downloads the image on a new thread, decodes it, and scales its height to the screen while
     * keeping the aspect ratio, then sets size and bitmap on the UI thread. The context must be a
     * MainActivity, because of the casts, and imgView's parent must be a RelativeLayout.
     */
    public static void getImgWH(final String urls , final ImageView imgView , final ImageView tv_ok, final Context activity ) throws Exception{

        //子线程不能操作UI线程！
        //开启线程，下载图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 1. 得到网址
                    URL url = new URL(urls);
                    // 2. 根据URl建立连接
                    final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    // 得到图片输入流并解码
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, so the getWidth call
                    // below then throws and the catch at the end ends the thread.
                    final Bitmap image = BitmapFactory.decodeStream(is);
                    int init_width=image.getWidth(); //原图宽
                    int init_height=image.getHeight(); //原图高度
                    int[] wh = {init_width , init_height};

                    is.close();
                    conn.disconnect();

                    //屏幕的宽高
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    ((MainActivity)activity).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);    //获取屏幕信息
                    // The full screen width becomes the view width, while the height uses
                    // screenWidth minus 250. A 600×900 image on a 1080-pixel screen gets
                    // 900*(1080-250)/600 = 1245. The multiply runs before the divide in int
                    // arithmetic, so only the final result is truncated.
                    final int screenWidth = outMetrics.widthPixels;
                    int screenHeight = outMetrics.heightPixels;
                    // 按原图比例计算高度
                   final int new_srcHeight = init_height*(screenWidth-250)/init_width;
                    ((MainActivity)activity).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Layout changes happen here because only the UI thread may touch
                            // views; the cast fixes imgView's parent type as RelativeLayout.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
                            params.width=screenWidth;
                            params.height=new_srcHeight;
                            imgView.setLayoutParams(params);
                            imgView.setImageBitmap(image);


                            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tv_ok.getLayoutParams();
                            params.width=screenWidth;
                            params.height=new_srcHeight;


                        }
                    });



                } catch (Exception e) {
                    // Any failure in connecting, reading, decoding or measuring is only printed,
                    // and the image view stays as it was; the caller never hears about it.
                    e.printStackTrace(); }
            } }).start();
    }
}

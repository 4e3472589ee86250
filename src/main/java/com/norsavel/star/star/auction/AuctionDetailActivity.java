/*
 * Auction screen for one lot: a two-page MyViewGroup switched by tabs, one page listing bids and
 * the other showing the goods' detail HTML. getAuctionDetailData fetches the lot and fills prices,
 * description, image and bid list. It then queues one price-only refresh five seconds later and
 * restarts a one-second countdown. Bids go to shop/auction either as a typed amount, which must
 * beat the last known highest price zuigaojia, or as a one-tap raise of current price plus step.
 * Both are gated by isFlag, which message 17 restores after five seconds, and a completed bid
 * reloads the full detail.
 */
package com.norsavel.star.star.auction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.utils.SoftKeyBoardListener;
import com.norsavel.star.common.application.BaseApplication;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.ListManager;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.star.Chest.MyViewGroup;
import com.norsavel.star.star.main.ShopAuctionBean;
import com.norsavel.star.star.pro.ProDetialBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AuctionDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv;
    private LinearLayout timer_ok;
    private LinearLayout timer_gone;
    private RadioGroup radioGroup;
    private MyViewGroup myscroll_view;
    private TextView timer_view;

    private ListManager<AuctionBean.JoinListBean> listManager;
    /**
     * Starts as an empty list for the adapter, then is replaced by each response's join_list and
     * passed to refreshData.
     */
    private List<AuctionBean.JoinListBean> mList;
    private LinearLayout ll_want_to_bid, ll_auction_placard;
    private RadioGroup rgBtnAcution;
    public GridLayoutManager gridLayoutManager;

    private RadioButton rbBtnAcution;
    private RadioButton rbBtnProductDetail;
    private AuctionAdapter auctionAdapter;
    private ImageView iv_back_prodetial;
    private TextView tvAuctionDescribe, day_view;
    private XRecyclerView rlv_bid_list;
    private WebView webview_prodetial;

    /**
     * The product id from the intent. It is sent as "id" to auctionDetail, "product_id" to auction
     * and "pid" to index/detail, and it stays empty if the extra is absent.
     */
    private String is_auction = "";

    /**
     * Each message it handles refreshes only the highest price, then scrolls the bid list to its
     * last row.
     */
    private Handler handler_push = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getAuctionDetailData_getPrice();
            //滚动到列表末尾
            rlv_bid_list.scrollToPosition(auctionAdapter.getItemCount() - 1);
        }
    };
    private EditText et_auction_price;
    private TextView tv_auction_describe;//拍卖说明
    private TextView tv_heighest_price;
    private TextView tv_action_price;
    private StringBuilder tv_string;
    private ImageView iv_acution_header;

    public static void start(Context context, String id) {
        // id is the lot's product id: the auction, the bids and the goods' detail all go by it.
        Intent intent = new Intent(context, AuctionDetailActivity.class);
        // The extra key is "is_auction", the same key initIntent reads.
        intent.putExtra("is_auction", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollview_text);
        StatusBarUtils.transparencyBar(AuctionDetailActivity.this);


        // The two pages are added in order, so index 0 is layout_one and index 1 is layout_tow,
        // matching moveToDest(0) and moveToDest(1) in the tab handler.
        views = new View[2];

        views[0] = getLayoutInflater().inflate(R.layout.layout_one, null);
        views[1] = getLayoutInflater().inflate(R.layout.layout_tow, null);

        // Must be found before the keyboard call below uses its window token and before
        // initEditHight resizes it.
        view_keybord = findViewById(R.id.view_keybord);
        myscroll_view = (MyViewGroup) findViewById(R.id.myscroll_view);
        for (int i = 0; i < views.length; i++) {
            myscroll_view.addView(views[i]);
        }

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's id minus one serves as the page index; moveToDest ignores
                // any result outside the two pages.
                myscroll_view.moveToDest(checkedId - 1);
            }
        });

        // initIntent has to run before the first request so is_auction already holds the id.
        initIntent();
        // initWeight has to finish before getAuctionDetailData, whose callback writes into the
        // views and adapter created there.
        initWeight();
        //请求拍卖详情
        getAuctionDetailData();
        //收起软键盘
        InputMethodManager imm = (InputMethodManager) BaseApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view_keybord.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        initEditHight();
    }


    private void initIntent() {
        Intent intent = getIntent();
        // A missing extra keeps the empty default, so the request parameters get "" rather than
        // null.
        if (intent.getStringExtra("is_auction") != null) {
            is_auction = intent.getStringExtra("is_auction");
        }
    }

    private void initWeight() {
        mList = new ArrayList<>();
        rgBtnAcution = ((RadioGroup) findViewById(R.id.rg_btn_auction));
        day_view = ((TextView) findViewById(R.id.day_view));
        timer_view = ((TextView) findViewById(R.id.timer_view));
        timer_gone = ((LinearLayout) findViewById(R.id.timer_gone));
        timer_ok = ((LinearLayout) findViewById(R.id.timer_ok));
        rbBtnAcution = ((RadioButton) findViewById(R.id.rbbtn_acution));
        rlv_bid_list = ((XRecyclerView) findViewById(R.id.rlv_bid_list));
        iv_acution_header = ((ImageView) findViewById(R.id.iv_acution_header));
        tv_auction_describe = ((TextView) findViewById(R.id.tv_auction_describe));//拍卖说明
        tv_heighest_price = ((TextView) findViewById(R.id.tv_heighest_price));//最高价
        tv_action_price = ((TextView) findViewById(R.id.tv_action_price));//起拍价

        iv_back_prodetial = ((ImageView) findViewById(R.id.iv_back_prodetial));
        iv_back_prodetial.setOnClickListener(this);
        //点击出价
        ll_want_to_bid = ((LinearLayout) findViewById(R.id.ll_want_to_bid));
        ll_want_to_bid.setOnClickListener(this);
        //点击加价
        ll_auction_placard = ((LinearLayout) findViewById(R.id.ll_auction_placard));
        ll_auction_placard.setOnClickListener(this);
        //出价填写的价格
        et_auction_price = ((EditText) findViewById(R.id.et_auction_price));
        webview_prodetial = ((WebView) findViewById(R.id.webview_prodetial));
        //拍卖列表
        rlv_bid_list.setLoadingMoreEnabled(false);
        rlv_bid_list.setPullRefreshEnabled(true);
        rlv_bid_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //重新请求拍卖详情

                getAuctionDetailData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // A one-column grid, so the bids lay out as a vertical list.
        gridLayoutManager = new GridLayoutManager(this, 1);
        rlv_bid_list.setLayoutManager(gridLayoutManager);
        //拍卖列表的数据源
        auctionAdapter = new AuctionAdapter(AuctionDetailActivity.this, mList);
        rlv_bid_list.setAdapter(auctionAdapter);
        rbBtnProductDetail = (RadioButton) findViewById(R.id.rbbtn_product_detail);
        /**详情信息界面的两个radioBtn*/
        rgBtnAcution.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //拍卖
                if (rbBtnAcution.isChecked()) {
                    webview_prodetial.setVisibility(View.GONE);
                    rlv_bid_list.setVisibility(View.VISIBLE);
                    myscroll_view.moveToDest(0);
                    //请求拍卖详情
                    getAuctionDetailData();
                    //切换按钮文字颜色
                    rbBtnAcution.setTextColor(getResources().getColor(R.color.white));
                    rbBtnProductDetail.setTextColor(getResources().getColor(R.color.color_F65D63));
                    //滚动到列表末尾
                    rlv_bid_list.scrollToPosition(auctionAdapter.getItemCount() - 1);
                }
                //产品详情
                else {
                    webview_prodetial.setVisibility(View.VISIBLE);
                    rlv_bid_list.setVisibility(View.GONE);
                    myscroll_view.moveToDest(1);
                    // The detail page reloads on every switch to this tab.
                    getProDetial(is_auction);
                    rbBtnProductDetail.setTextColor(getResources().getColor(R.color.white));
                    rbBtnAcution.setTextColor(getResources().getColor(R.color.color_F65D63));
                }
            }
        });
    }


    /**
     * 获取拍卖详情
     */
    public void getAuctionDetailData() {
        // Each of the four callbacks below dismisses this dialog.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("shop/auctionDetail")
                .setParams("id", is_auction)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                //请求成功,收起刷新头
                rlv_bid_list.refreshComplete();
                dismissProgressDialog();
                // Parsed at the top level, not through a nested DataBean as on the fund screens.
                AuctionBean auctionBean = JSON.parseObject(result, AuctionBean.class);
                String current_price = auctionBean.getCurrent_price();
                String add_unit = auctionBean.getAdd_unit();
                // Both strings are parsed before anything is shown; a current_price of "100" and
                // an add_unit of "10" make addPrice 110.0 for the one-tap raise.
                double v1 = Double.parseDouble(current_price);
                double v2 = Double.parseDouble(add_unit);
                addPrice = v1 + v2;
                // mList is reassigned rather than mutated, so the adapter only sees the new rows
                // through refreshData.
                mList = auctionBean.getJoin_list();
                //刷新后的数据源
                auctionAdapter.refreshData(mList);
                //滚动到列表末尾
                rlv_bid_list.scrollToPosition(auctionAdapter.getItemCount() - 1);
                //拍卖说明
                String desc = auctionBean.getDesc();
                tv_auction_describe.setText(desc);
                //对应的小数点格式
                NumberFormat format = new DecimalFormat("#.#");
                //获取服务器拿到的最高价
                zuigaojia = auctionBean.getCurrent_price();
                //起拍价
                if (!TextUtils.isEmpty(auctionBean.getPrice())){
                    // The starting-price label is set only when price is non-empty, and its text
                    // comes from begin_auction_price.
                    tv_action_price.setText("" + format.format(Double.valueOf(auctionBean.getBegin_auction_price())));
                }
                //最高价
                tv_heighest_price.setText("" + format.format(Double.valueOf(auctionBean.getCurrent_price())));
                //图片
                ImageLoad.loadImage("http://app.auction-shop.example" + auctionBean.getThumb(), iv_acution_header);
                //5秒后再获取一次最高价
                try {
                    handler.removeMessages(1);
                    Message messageo = handler.obtainMessage();
                    messageo.what = 1;
                    // Queues one price-only refresh through handler_push after 5000 ms; that
                    // refresh does not queue another.
                    handler_push.sendMessageDelayed(messageo, 5000);
                } catch (Exception e) {
                    e.getMessage();
                }
                /* 距离结束的天数和时分秒 **/
                //结束时间戳秒
                long over_old = date2TimeStamp(auctionBean.getEndtime());
                //现在时间戳秒
                long curtime = System.currentTimeMillis() / 1000;

                // Seconds left; an end 2 h 5 s away gives 7205, which getTime shows as 2:00:05 and
                // getTimeDayNew as 0天.
                long over = over_old-curtime;
                // Narrowed to int, which holds spans up to about 68 years of seconds.
                int overint = (int)over;

                String time = getTime(overint);

                timer_view.setText("" + time);

                day_view.setText(getTimeDayNew(overint));

                // Once the end has passed, the countdown block is swapped for the ended block;
                // nothing in this class shows timer_ok again.
                if (over < 0) {
                    timer_ok.setVisibility(View.GONE);
                    timer_gone.setVisibility(View.VISIBLE);
                }
                // Every successful detail load restarts the one-second countdown; startJishi
                // drops any pending tick first and onDestroy stops it.
                startJishi(auctionBean);
                //收起软键盘
                InputMethodManager imm = (InputMethodManager) BaseApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view_keybord.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }


        });
    }

    /**
     * 获取拍卖详情中的最高价
     */
    public void getAuctionDetailData_getPrice() {
        // Sends the same request as the full load but updates only zuigaojia and the highest-price
        // label. It queues no further refresh, so the five-second poll happens only once per full
        // load.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("shop/auctionDetail")
                .setParams("id", is_auction)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                AuctionBean auctionBean = JSON.parseObject(result, AuctionBean.class);
                //获取服务器拿到的最高价
                zuigaojia = auctionBean.getCurrent_price();
                //对应的小数点格式
                NumberFormat format = new DecimalFormat("#.#");

                //最高价
                tv_heighest_price.setText("" + format.format(Double.valueOf(auctionBean.getCurrent_price())));
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }


        });
    }

    /**
     * 点击出价
     */
    public void sendAuctionPrice(String userPrice) {
        // userPrice is sent exactly as typed, after onClick has checked that its trimmed form
        // parses and beats zuigaojia.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("shop/auction")
                .setParams("product_id", is_auction)
                .setParams("user_price", userPrice + "")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                // Clears the typed amount as soon as the server answers.
                et_auction_price.setText("");
                //重新获取拍卖详情,刷新最高价
                getAuctionDetailData();
                try {
                    ShopAuctionBean shopAuctionBean = JSON.parseObject(result, ShopAuctionBean.class);
                    int code = shopAuctionBean.getCode();
                    String msg = shopAuctionBean.getMsg();
                    // Only code -2 shows the server's msg as a toast; other codes and parse
                    // failures show nothing.
                    if (code == -2) {
                        ToastUtils.showMessage(msg + "");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 点击加价
     */
    public void sendAuctionPrice() {
        // Bids addPrice from the last full load, so a price change seen only by the five-second
        // poll does not change it; the value is sent as a double's text, such as 110.0.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("shop/auction")
                .setParams("product_id", is_auction)
                .setParams("user_price", addPrice + "")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                // Unlike the typed bid, this reply is not inspected for a message.
                et_auction_price.setText("");
                //重新获取拍卖详情,刷新最高价
                getAuctionDetailData();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Uses the auction id as pid. The returned content is HTML and is wrapped in a style block
     * that removes margins and stretches images to full width.
     */
    private void getProDetial(String pid) {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("index/detail")
                .setParams("pid", pid)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                ProDetialBean.DataBean proDetialBean = JSON.parseObject(result, ProDetialBean.DataBean.class);
                String content = proDetialBean.getContent();
                //设置 缩放 适应手机屏幕
                WebSettings settings = webview_prodetial.getSettings();
                // SINGLE_COLUMN with zoom off keeps the page to the screen width.
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settings.setSupportZoom(false);
                // The fixed base URL lets relative image paths inside the content resolve against
                // that host.
                webview_prodetial.loadDataWithBaseURL("http://app.auction-shop.example", "<style> p{padding:0px; margin:0px;} " +
                        "img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important} </style>" + content, "text/html", "utf-8", null);
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }


        });
    }

    /**
     * Starts at "0", so before the first load any positive typed bid passes the floor check.
     */
    String zuigaojia = "0";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_prodetial://回退
                AuctionDetailActivity.this.finish();
                break;
            case R.id.ll_auction_placard://点击加价
                // isFlag gates both bid buttons together: a tap here clears it, and message 17 on
                // handler sets it back.
                if (isFlag) {
                    Message message = Message.obtain();
                    message.what = 17;
                    // Scheduled before the request is sent, so the five-second lock lifts whatever
                    // the request's outcome.
                    handler.sendMessageDelayed(message, 5000);
                    //加价
                    sendAuctionPrice();
                    isFlag = false;
                } else {
                    Toast.makeText(AuctionDetailActivity.this, "5秒内只能加价一次~", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_want_to_bid://点击出价
                // Empty text is rejected before parsing, and text that fails to parse, such as
                // "abc", gets the same toast.
                if (TextUtils.isEmpty(et_auction_price.getText().toString())) {
                    ToastUtils.showMessage("请填写价格");
                } else {
                    //出价必须高于当前最高价
                    double userBid;
                    try {
                        userBid = Double.parseDouble(et_auction_price.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        ToastUtils.showMessage("请填写价格");
                        // Leaves the whole switch, so nothing is sent.
                        break;
                    }
                    // Strictly greater: with zuigaojia "100", a bid of 100 is refused and 100.5
                    // goes on.
                    if (userBid > Double.parseDouble(zuigaojia)) {
                        if (isFlag) {
                            Message message = Message.obtain();
                            message.what = 17;
                            handler.sendMessageDelayed(message, 5000);
                            //出价
                            sendAuctionPrice(et_auction_price.getText().toString());
                            isFlag = false;
                        } else {
                            Toast.makeText(AuctionDetailActivity.this, "5秒内只能加价一次~", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastUtils.showMessage("不能低于最高价");
                    }
                }
                break;
        }
    }


    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的时间转换成秒级时间戳,解析失败返回0
     */

    public static long date2TimeStamp(String time) {
        // A new SimpleDateFormat per call, using the device's default time zone; null or malformed
        // input lands in the catch and yields 0.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.parse(time).getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * 秒转换成时分秒
     */
    public String getTime(int time) {
        // Shows H:MM:SS above one hour and MM:SS otherwise, with whole days removed first. 90061 s
        // (1 day 1 h 1 min 1 s) gives 1:01:01, while getTimeDayNew supplies the day.
        String timeString = "";
        if (time > 60 * 60) {//如果>一小时,显示时分秒
            if (time > 60 * 60 * 24) {
                int day = time / (60 * 60 * 24);
                time = time % (60 * 60 * 24);
                timeString = showshi(time);
            } else {
                timeString = showshi(time);
            }
        } else {//否则显示分秒
            timeString = showFenMiao(time);
        }
        return timeString;
    }

    /**
     * Counts whole days only when more than a day remains; exactly one day or less, including
     * negative values, gives 0天.
     */
    public String getTimeDayNew(int time) {
        if (time > 60 * 60 * 24) {
            int day = time / (60 * 60 * 24);
            return day + "天";
        } else {
            return 0 + "天";
        }
    }


    /**
     * Hours are not padded, while minutes and seconds come from showFenMiao; 3725 gives 1:02:05.
     */
    public String showshi(int time) {
        String timeString = "";
        if (time < 60 * 60) {
            timeString = showFenMiao(time);
        } else {
            int shi = time / (60 * 60);
            timeString = shi + ":" + showFenMiao(time % (60 * 60));
        }
        return timeString;
    }

    /**
     * Pads minutes and seconds to two digits each; 65 gives 01:05.
     */
    public String showFenMiao(int time) {
        String timeString = "";
        int fen = time / 60;
        time = time % 60;
        if (fen < 10) {
            timeString = "0" + fen + ":";
        } else {
            timeString = "" + fen + ":";
        }
        int miao = time;
        if (miao < 10) {
            timeString = timeString + "0" + miao;
        } else {
            timeString = timeString + miao;
        }
        return timeString;
    }

    //每秒刷新一次倒计时
    private void startJishi(final AuctionBean auctionBean) {
        // One shared Handler drives the countdown; any pending tick is dropped first so only one
        // loop runs. The runnable keeps reposting itself every 1000 ms and re-parses the end time
        // each tick.
        jishiHandler.removeCallbacksAndMessages(null);
        jishiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long over_old1 = date2TimeStamp(auctionBean.getEndtime());
                //现在时间戳秒
                long curtime1 = System.currentTimeMillis() / 1000;

                long over1 = over_old1-curtime1;
                int overint1 = (int)over1;

                String time = getTime(overint1);

                timer_view.setText("" + time);

                day_view.setText(getTimeDayNew(overint1));

                if (over1 < 0) {
                    timer_ok.setVisibility(View.GONE);
                    timer_gone.setVisibility(View.VISIBLE);
                }
                startJishi(auctionBean);
            }
        }, 1000);
    }

    /**
     * Holds only countdown ticks, so clearing it in startJishi and onDestroy leaves the bid lock
     * and price poll messages alone.
     */
    private final Handler jishiHandler = new Handler();

    @Override
    protected void onDestroy() {
        // Drops the pending tick; without this the runnable would keep reposting itself after the
        // screen closes.
        jishiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only message 17 matters here: it re-enables bidding after the five-second lock.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 17) isFlag = true;
        }
    };
    /**
     * Zero until the first full load sets it to current price plus step.
     */
    private double addPrice = 0;
    private View[] views;
    private View view_keybord;

    /**
     * view_keybord is a spacer whose height follows the soft keyboard: the keyboard's height while
     * it shows and 0 once it hides. The cast requires its parent to be a LinearLayout.
     */
    private void initEditHight() {
        SoftKeyBoardListener.setListener(AuctionDetailActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //显示的时候，获取软键盘的高度，将弹出区域的高度设置为和软键盘一样高
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_keybord.getLayoutParams();
                linearParams.height = height;
                view_keybord.setLayoutParams(linearParams);
            }

            @Override
            public void keyBoardHide(int height) {
                //隐藏的时候弹出区域高度设置为0
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_keybord.getLayoutParams();
                linearParams.height = 0;
                view_keybord.setLayoutParams(linearParams);
            }
        });
    }

    /**
     * true means a bid may be sent; each send clears it and message 17 restores it.
     */
    private boolean isFlag = true;

}

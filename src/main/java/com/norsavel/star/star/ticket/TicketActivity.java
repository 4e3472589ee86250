/*
 * Shows one ticketed event fetched from Preform/detail, lets the user pick ticket types, counts
 * and a delivery method, and posts the order to Preform/createOrder before opening
 * PayConfirmTActivity with the response. onCreate reads the preform id, binds the views and then
 * starts the detail request, whose callback fills the views, builds the type adapter and sets the
 * delivery options. Selection changes arrive as EventBus CHANGE_TICKET events: they rebuild the
 * static numList from the type adapter's map and then post PRICE, which recomputes the total. The
 * submit handler validates the form, encodes numList with getNum and sends ticketUpBean, which
 * also takes a star id from NOTIFY_STARS events.
 */
package com.norsavel.star.star.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.dialog.RecyclerDialog;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.common.widget.ticket.TicketEditText;
import com.norsavel.star.common.widget.ticket.TicketTextView;
import com.norsavel.star.star.ticket.v2.TicketChooseAdapter;
import com.norsavel.star.star.ticket.v2.XingmiDetailBean;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * 票详情界面
 */
public class TicketActivity extends BaseActivity {

    private TitleBar titlebar_ticket;
    /**
     * Read from the PID extra in initIntent and sent as preform_id in the detail request; it stays
     * null if the extra is absent.
     */
    public String preform_id;
    private TextView tv_allprice_ticket;
    private SuperTextView stv_confirm_ticket;
    /**
     * Delivery labels derived from the response's type field. The method grid adapter, the picker
     * dialog and the submit check all read this list, and submitting is refused while it is empty.
     */
    private List<String> storeList = new ArrayList<>();
    private Context mContext;
    private TicketTextView ttv_star_ticket;
    private TicketTextView ttv_city_ticket;
    private TicketTextView ttv_concert_ticket;


    private WebView webview_content_ticket;
    private TicketEditText tet_name_ticket;
    private TicketEditText tet_phone_ticket;
    private TicketTextView ttv_active_name;
    private TicketEditText tet_address_ticket;
    private ImageView iv_bg_ticket;
    private TextView tv_select_delivery;
    private RecyclerView rv_type_ticket;
    /**
     * Selected ticket rows, rebuilt from ticketChooseAdapter.map on each CHANGE_TICKET event. The
     * count adapter shows these rows, and getNum and the price total read them. Being static, it
     * outlives this instance until onDestroy replaces it.
     */
    public static List<XingmiDetailBean.PositionBean> numList = new ArrayList<>();
    private RecyclerView rv_num_ticket;
    private TextView tv_explain_confirm_ticket;
    private TicketChooseAdapter ticketChooseAdapter;
    private RecyclerView rv_method_ticket;
    private TicketChooseAdapter2 ticketChooseAdapter2;
    /**
     * Every position the event offers, taken from the detail response and handed to
     * ticketChooseAdapter.
     */
    public static List<XingmiDetailBean.PositionBean> numLoadDataList = new ArrayList<>();
    /**
     * Order body, filled in pieces: the star id comes from NOTIFY_STARS events, and the name,
     * phone, address, check type, counts and preform id are set in the submit handler.
     */
    private TicketUpBeanV2DataBase ticketUpBean = new TicketUpBeanV2DataBase();
    private TicketNumAdapter ticketNumAdapter;
    XingmiDetailBean ticketBean;
    /**
     * Intent extra key shared by start and initIntent.
     */
    private static final String PID = "PID";
    public static final String NOTIFY_STARS = "NOTIFY_STARS";
    public static final String CHANGE_TICKET = "CHANGE_TICKET";
    public static final String PRICE = "PRICE";
    private TextView app_ticket_server_item_allown_tv;
    private TextView app_ticket_server_item_allowp_tv;
    /**
     * Purchase limits from the last detail response; static, and reset to empty in onDestroy.
     */
    public static String allow_num="";
    public static String allow_n_num="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.transparencyBar(this);

        setContentView(R.layout.activity_ticket);
        mContext = this;
        // initIntent must precede getTicketDetails because the request sends preform_id, and
        // initView must precede it because the callback writes into the views found there.
        initIntent();
        initView();
        getTicketDetails();
        // All three @Subscribe methods receive every EventBusBundle, and each one acts only on its
        // own key.
        EventBus.getDefault().register(this);
    }

    /**
     * Starts the screen for one event; the id travels as the PID extra that initIntent reads back.
     */
    public static void start(Context context, String preform_id) {
        Intent intent = new Intent(context, TicketActivity.class);
        intent.putExtra(PID, preform_id);
        context.startActivity(intent);
    }

    private void initIntent() {


        DebugLog.v("是否得到preform_id", "是否得到preform_id " + preform_id);
        Intent intent = getIntent();
        if (intent.getStringExtra(PID) != null) {
            //获取preform_id，调接口
            preform_id = intent.getStringExtra(PID);
            DebugLog.v("是否得到preform_id", "是否得到preform_id " + preform_id);
        }
    }


    private void initView() {
        tet_name_ticket = (TicketEditText) findViewById(R.id.tet_name_ticket);
        tet_phone_ticket = (TicketEditText) findViewById(R.id.tet_phone_ticket);


        ttv_city_ticket = (TicketTextView) findViewById(R.id.ttv_city_ticket);
        ttv_concert_ticket = (TicketTextView) findViewById(R.id.ttv_concert_ticket);
        tv_select_delivery = (TextView) findViewById(R.id.tv_select_delivery);
        tet_address_ticket = (TicketEditText) findViewById(R.id.tet_address_ticket);
        ttv_active_name = (TicketTextView) findViewById(R.id.ttv_active_name);

        app_ticket_server_item_allowp_tv = (TextView) findViewById(R.id.app_ticket_server_item_allowp_tv);
        app_ticket_server_item_allown_tv = (TextView) findViewById(R.id.app_ticket_server_item_allown_tv);


        tet_name_ticket.setTitle("您的姓名：");
        tet_name_ticket.setHint("请输入您的姓名");

        tet_phone_ticket.setTitle("联系电话：");
        tet_phone_ticket.setHint("请输入您的手机号");

        ttv_active_name.setTitle("活动名称：");
        ttv_concert_ticket.setTitle("场馆地点：");

        tet_address_ticket.setTitle("收货地址：");
        tet_address_ticket.setHint("请输入您的具体地址");


        rv_type_ticket = (RecyclerView) findViewById(R.id.rv_type_ticket);

        rv_method_ticket = (RecyclerView) findViewById(R.id.rv_method_ticket);
        // Two-column grid over storeList; options added after the detail response appear once
        // notifyDataSetChanged is called.
        rv_method_ticket.setLayoutManager(new GridLayoutManager(this, 2));
        ticketChooseAdapter2 = new TicketChooseAdapter2(this, storeList);
        rv_method_ticket.setAdapter(ticketChooseAdapter2);


        rv_num_ticket = (RecyclerView) findViewById(R.id.rv_num_ticket);
        rv_num_ticket.setLayoutManager(new LinearLayoutManager(this));
        // Built over numList, whose contents notifyTicket clears and refills in place before
        // notifying this adapter.
        ticketNumAdapter = new TicketNumAdapter(this, numList);
        rv_num_ticket.setAdapter(ticketNumAdapter);


        tv_allprice_ticket = (TextView) findViewById(R.id.tv_allprice_ticket);

        webview_content_ticket = (WebView) findViewById(R.id.webview_content_ticket);

        titlebar_ticket = (TitleBar) findViewById(R.id.titlebar_ticket);

        iv_bg_ticket = (ImageView) findViewById(R.id.iv_bg_ticket);

        ttv_star_ticket = (TicketTextView) findViewById(R.id.ttv_star_ticket);


        // Both callbacks are empty, so title bar clicks trigger nothing from this screen.
        titlebar_ticket.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
            }

            @Override
            public void onRightClick() {

            }
        });
        stv_confirm_ticket = (SuperTextView) findViewById(R.id.stv_confirm_ticket);

        // Checks run in a fixed order: name, phone presence, phone format, address, then at least
        // one selected type. The first failure shows a toast and stops the submit.
        stv_confirm_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = tet_name_ticket.getEditText();
                if (XStringUtils.isEmpty(name)) {
                    ToastUtils.showMessage("您的姓名不能为空");
                    return;
                }
                String phone = tet_phone_ticket.getEditText();
                if (XStringUtils.isEmpty(phone)) {
                    ToastUtils.showMessage("手机号不能为空");
                    return;
                }
                if (!XStringUtils.checkPhoneNum(phone)) {
                    ToastUtils.showMessage("手机号不是标准手机号");
                    return;
                }
                String address = tet_address_ticket.getEditText();
                if (XStringUtils.isEmpty(address)) {
                    ToastUtils.showMessage("收货地址不能为空");
                    return;
                }
                // ticketChooseAdapter is null until the detail response arrives, so a tap before
                // then stops here.
                if (ticketChooseAdapter == null || ticketChooseAdapter.map.size() < 1) {
                    ToastUtils.showMessage("请选择票务类型");
                    return;
                }
                ticketUpBean.setAddress(address);
                ticketUpBean.setUser_name(name);
                ticketUpBean.setUser_phone(phone);
                // storeList is empty if the response had a null type or has not arrived yet.
                if (storeList.size() > 0) {
                    // The label text becomes check_type: "配送" gives "1" and "自提" gives "2"; any
                    // other text leaves check_type unchanged.
                    if (tv_select_delivery.getText().toString().equals("配送")) {
                        ticketUpBean.setCheck_type("1");
                    } else if (tv_select_delivery.getText().toString().equals("自提")) {
                        ticketUpBean.setCheck_type("2");
                    }
                    // getNum encodes the rows, e.g. "5,2;7,1".
                    ticketUpBean.setTicket_num(getNum() + "");
                    // ticketBean is set here, because ticketChooseAdapter, checked above, is only
                    // created after the response is parsed.
                    ticketUpBean.setPreform_id(ticketBean.getId());
                    upTicket();
                } else {
                    ToastUtils.showMessage("获取配送方式失败，请返回重试");
                }
            }
        });

        // Opens a list dialog of storeList; choosing an item dismisses the dialog and writes that
        // label, which the submit handler maps to check_type.
        tv_select_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeList.size() > 0) {
                    RecyclerDialog dialog = new RecyclerDialog(TicketActivity.this);
                    dialog.setListData(storeList);
                    dialog.setIOnItemClickListener(new RecyclerDialog.IOnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            dialog.dismiss();
                            tv_select_delivery.setText(storeList.get(position));
                        }
                    });
                    dialog.show();
                    // Runs right after show(); the label falls back to the first option only when
                    // it does not already hold one of the listed methods.
                    if (!storeList.contains(tv_select_delivery.getText().toString())) {
                        tv_select_delivery.setText(storeList.get(0));
                    }
                }
            }
        });

    }

    /**
     * Sends ticketUpBean to Preform/createOrder and passes the raw success string to
     * PayConfirmTActivity. Each of the four outcomes dismisses the progress dialog, and the
     * failure outcomes do nothing else here.
     */
    private void upTicket() {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("Preform/createOrder")
                .setObjectParams(ticketUpBean)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        dismissProgressDialog();
                        PayConfirmTActivity.start(mContext, data);
                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });


    }

    /**
     * Loads the event by preform_id. On success it parses the response into ticketBean, which the
     * submit handler reads later, and fills the limits, titles, background, saved address, type
     * list, description web view and delivery options.
     */
    private void getTicketDetails() {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("Preform/detail")
                .setParams("preform_id", preform_id).build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        dismissProgressDialog();

                        ticketBean = JSON.parseObject(data, XingmiDetailBean.class);
                        String type = ticketBean.getStatus();
                        // Status "1" or "2" keeps the submit button as set up in initView. "3" and
                        // "4" relabel it, grey it and replace its listener with an empty one, so
                        // validation and submission no longer run.
                        if (type.equals("1") || type.equals("2")) {

                        } else if (type.equals("3")) {
                            stv_confirm_ticket.setText("售票已结束");
                            stv_confirm_ticket.setNormalBackgroundColor(getResources().getColor(R.color.grey_nomal));
                            stv_confirm_ticket.setRadius(50);
                            stv_confirm_ticket.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else if (type.equals("4")) {
                            stv_confirm_ticket.setText("已售罄");
                            stv_confirm_ticket.setNormalBackgroundColor(getResources().getColor(R.color.grey_nomal));
                            stv_confirm_ticket.setRadius(50);
                            stv_confirm_ticket.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }


                        // Stored in statics; a null limit renders as empty text, and e.g.
                        // allow_num "4" shows "普通会员限购4张".
                        allow_num=ticketBean.getAllow_num();
                        allow_n_num=ticketBean.getAllow_n_num();
                        app_ticket_server_item_allowp_tv.setText("普通会员限购"+(allow_num==null?"":allow_num)+"张");
                        app_ticket_server_item_allown_tv.setText("年费会员限购"+(allow_n_num==null?"":allow_n_num)+"张");
                        ttv_star_ticket.setContent(ticketBean.getShow_title());
                        // show_start goes into the title slot of ttv_star_ticket, while show_title
                        // goes into its content.
                        ttv_star_ticket.setTitle(ticketBean.getShow_start());
                        ttv_concert_ticket.setContent(ticketBean.getAddress());
                        if ((TextUtils.isEmpty(ticketBean.getBackground()))) {
                            iv_bg_ticket.setVisibility(View.GONE);
                        } else {
                            iv_bg_ticket.setVisibility(View.VISIBLE);
                            ImageLoad.loadImage(ticketBean.getBackground(), iv_bg_ticket);
                        }

                        // Prefills the form from the first saved address; the address field joins
                        // area and address with no separator.
                        if ((ticketBean.getNew_addr()!=null)&&(ticketBean.getNew_addr().size() > 0)) {
                            XingmiDetailBean.NewAddrBean newAddrBean = ticketBean.getNew_addr().get(0);
                            tet_name_ticket.setEditText(newAddrBean.getContact_name());
                            tet_phone_ticket.setEditText(newAddrBean.getContact_phone());
                            tet_address_ticket.setEditText(newAddrBean.getArea() + newAddrBean.getAddress());
                        }
                        // The type adapter is created only here, which is what later lets the
                        // submit check on ticketChooseAdapter pass.
                        rv_type_ticket.setLayoutManager(new LinearLayoutManager(mContext));
                        numLoadDataList = ticketBean.getPosition();

                        ticketChooseAdapter = new TicketChooseAdapter(mContext, numLoadDataList);

                        rv_type_ticket.setAdapter(ticketChooseAdapter);

                        if (!XStringUtils.isEmpty(ticketBean.getContent())) {
                            WebSettings settings = webview_content_ticket.getSettings();
                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            webview_content_ticket.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                            settings.setSupportZoom(false);
                            // The style block and heading are prepended to the server HTML, and
                            // the base URL is what relative links and images in that HTML resolve
                            // against.
                            String string = "<style> p{padding:10px; margin:0px; color: white; font-size: 14px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important} font{padding:10px; font-size:14px;} </style>"
                                    + "<font color='#f7db94'; padding=10px;>活动说明：</font>"
                                    + ticketBean.getContent();
                            webview_content_ticket.loadDataWithBaseURL("http://app.example",
                                    string, "text/html", "utf-8", null);
                            webview_content_ticket.setBackgroundColor(getResources().getColor(R.color.color_FF7D73));
                        } else {
                            Html.fromHtml("<font color='#f7db94'>活动说明：</font>暂无说明");
                        }
                        // 根据类型决定可选的配送方式
                        String type0 = ticketBean.getType();
                        // A null type adds no options, leaving storeList empty, so the submit
                        // handler reports that delivery methods could not be loaded.
                        if (type0 != null) {
                            // "1" offers both methods, "2" pickup only, "3" delivery only, and any
                            // other value both; options are appended to whatever storeList already
                            // holds.
                            if (type0.equals("1")) {
                                storeList.add("配送");
                                storeList.add("自提");
                            } else if (type0.equals("2")) {
                                storeList.add("自提");
                            } else if (type0.equals("3")) {
                                storeList.add("配送");
                            } else {
                                storeList.add("配送");
                                storeList.add("自提");
                            }
                        }

                        // Points the method grid at the first option and redraws it with the newly
                        // added labels.
                        ticketChooseAdapter2.currentPosition = 0;
                        ticketChooseAdapter2.notifyDataSetChanged();
                        if (storeList.size() > 0) {
                            // The first option becomes the default label, e.g. type "2" shows "自提"
                            // and the submit then sends check_type "2".
                            tv_select_delivery.setText(storeList.get(0));
                        }

                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                        // The no-data and server-error cases only log and close the progress
                        // dialog, leaving the views unfilled.
                        Log.v("yy", "没有数据");
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                        Log.v("yy", "Server出错了。");
                    }
                });
    }

    @Subscribe
    public void notifyTicket(EventBusBundle eventBusBundle) {
        System.out.println("==============================================================");
        if (eventBusBundle.getKey().equals(CHANGE_TICKET)) {
            numList.clear();
            if (ticketChooseAdapter != null) {
                System.out.println(ticketChooseAdapter.map.toString());
                // The map's iteration order sets the row order in numList and therefore in the
                // string getNum builds.
                for (Map.Entry<Integer, XingmiDetailBean.PositionBean> entry : ticketChooseAdapter.map.entrySet()) {
                    XingmiDetailBean.PositionBean value = entry.getValue();
                    numList.add(value);
                }
            }
            ticketNumAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new EventBusBundle(PRICE));

        }
    }

    // 拼接为 position_id,num;position_id,num 的格式
    public String getNum() {
        StringBuilder sb = new StringBuilder();
        if (numList != null && numList.size() > 0) {
            for (int i = 0; i < numList.size(); i++) {
                XingmiDetailBean.PositionBean positionBean = numList.get(i);
                sb.append(positionBean.getPosition_id() + "," + positionBean.getNum() + ";");
            }
        }
        if (sb.length() == 0) {
            return "";
        }
        // Drops only the final ";" appended after the last pair.
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Sum of counts over numList, recomputed together with the price.
     */
    int num = 0;

    @Subscribe
    public void notifyPriceAndNum(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(PRICE)) {
            Float totalPrice = 0f;
            num = 0;
            for (int i = 0; i < numList.size(); i++) {
                XingmiDetailBean.PositionBean positionBean = numList.get(i);
                int rowNum = positionBean.getNum();
                float price = 0f;

                // USER_LEVEL "1" selects price and any other value selects n_price; a non-numeric
                // price string makes parseFloat throw NumberFormatException.
                if (AppSetting.getString("USER_LEVEL").equals("1")) {
                    price = Float.parseFloat(positionBean.getPrice());
                } else {
                    price = Float.parseFloat(positionBean.getN_price());
                }
                // E.g. 2 tickets at "30.5" plus 1 at "10" give a total of 71.0.
                Float tempPrice = rowNum * price;
                totalPrice = totalPrice + tempPrice;
                Log.v("yy", "价格：" + price + ", " + ", " + " 数量" + rowNum + ",=总价" + totalPrice);
                num = num + rowNum;
            }
            Log.v("yy", "zong 价格：" + num);
            String s = String.format(getResources().getString(R.string.allprice), totalPrice);
            tv_allprice_ticket.setText(s);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyOrders(EventBusBundle bundle) {
        if (bundle.getKey().equals(NOTIFY_STARS)) {
            String values = bundle.getValues();
            String values2 = bundle.getValues2();
            ticketUpBean.setStar_id(values);
            ttv_star_ticket.setContent(values2);
        }
    }


    @Override
    public void onDestroy() {
        if (numList != null && numList.size() > 0) {
            numList = new ArrayList<>();
        }
        allow_num="";allow_n_num="";

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

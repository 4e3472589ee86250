/*
 * Shows the payment success screen for one order along with a grid of recommended goods. The three
 * start overloads put the order number into the Intent, optionally with an integer itemCode or a
 * ticket count. onCreate reads the user id from the user SharedPreferences and requests
 * recommended goods with it, then binds the views and fills the messages from the Intent. The
 * Intent kept in the intent field also decides where the order button leads: with a ticket count
 * it opens the ticket web page, otherwise the order list. Back and the home button post
 * NOTIFY_MINE, start MainActivity and finish.
 */
package com.norsavel.star.star.pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.mine.order.OrderListActivityx;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;

/**
 * 支付成功,推荐订单
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titlebar_paysuccess;
    private TextView tv_sn_paysuccess;
    private TextView tv_detial_paysuccess;
    private RecyclerView mStvMainRecycler;
    private SuperTextView stv_order_paysuccess;
    private SuperTextView stv_main_paysuccess;
    private static final String ORDER_SN = "ORDER_SN";
    private static final String ORDER_NUM = "ORDER_NUM"; //门票数量
    /**
     * The user id from SharedPreferences, sent as goods_id in the recommendation request.
     */
    private String id;
    /**
     * Set by initIntent and read again in onClick, so onClick relies on initIntent having run
     * during onCreate.
     */
    Intent intent;

    public static void start(Context c, String order_sn) {
        Intent intent = new Intent(c, PaySuccessActivity.class);
        intent.putExtra(ORDER_SN, order_sn);
        c.startActivity(intent);
    }
    public static void start(Context c, String order_sn,int itemCode) {
        Intent intent = new Intent(c, PaySuccessActivity.class);
        intent.putExtra(ORDER_SN, order_sn);
        intent.putExtra("itemCode", itemCode);
        c.startActivity(intent);
    }

    public static void start(Context c, String order_sn, String order_num) {
        Intent intent = new Intent(c, PaySuccessActivity.class);
        intent.putExtra(ORDER_SN, order_sn);
        intent.putExtra(ORDER_NUM, order_num);
        c.startActivity(intent);
    }

    private void initIntent() {
        intent = getIntent();
        Log.v("yy","支付成功"+ intent.toString());
        if (intent.getStringExtra(ORDER_SN) != null) {
            String order_sn = intent.getStringExtra(ORDER_SN);
            tv_sn_paysuccess.setText("您的订单：" + order_sn + " 已支付成功！");
            // The detail line is hidden first and shown again only when a ticket count was passed,
            // which is the three-argument start with a String.
            tv_detial_paysuccess.setVisibility(View.GONE);
            Log.v("yyinitIntent","支付成功  "+  intent.getStringExtra(ORDER_SN));
            if (intent.getStringExtra(ORDER_NUM) != null) {
                String order_num = intent.getStringExtra(ORDER_NUM);
                tv_detial_paysuccess.setVisibility(View.VISIBLE);
                // For example, an ORDER_NUM of "2" makes the line report two concert tickets and
                // point the user to the ticket section under their page.
                tv_detial_paysuccess.setText("成功购买到" + order_num + "张演唱会门票\n" + "请到【我的】 -- 【我的票务】查看票务兑换码");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_paysuccess);
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Falls back to an empty string when no user id was saved, and that empty value is still
        // sent.
        id = sp.getString("userId", "");
        // The request only starts here. Its onSuccess uses mStvMainRecycler, which initView
        // assigns a moment later in this same onCreate.
        initData();
        initView();
        initIntent();
    }

    private void initData() {
        new XRetrofitUtils.Builder().setUrl("Shop/get_recommend_goods").setParams("goods_id", id).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String jsonString) throws JSONException {
                dismissProgressDialog();
                // The response is parsed directly as PayBean.DataBean, and its list becomes the
                // adapter's data. Each successful response replaces the whole adapter.
                PayBean.DataBean payBean = JSON.parseObject(jsonString, PayBean.DataBean.class);
                List<PayBean.DataBean.ListBean> list = payBean.getList();
                PayAdapter adapter = new PayAdapter(PaySuccessActivity.this, list);
                mStvMainRecycler.setAdapter(adapter);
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

    private void initView() {
        titlebar_paysuccess = (TitleBar) findViewById(R.id.titlebar_paysuccess);
        titlebar_paysuccess.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MINE"));
                MainActivity.start(PaySuccessActivity.this);
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        tv_sn_paysuccess = (TextView) findViewById(R.id.tv_sn_paysuccess);
        tv_detial_paysuccess = (TextView) findViewById(R.id.tv_detial_paysuccess);
        stv_order_paysuccess = (SuperTextView) findViewById(R.id.stv_order_paysuccess);
        stv_order_paysuccess.setOnClickListener(this);
        stv_main_paysuccess = (SuperTextView) findViewById(R.id.stv_main_paysuccess);
        stv_main_paysuccess.setOnClickListener(this);
        mStvMainRecycler = (RecyclerView) findViewById(R.id.stv_main_recycler);
        // Lays out the recommended goods in two columns.
        mStvMainRecycler.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_order_paysuccess:
                // Does nothing when no order number was passed.
                if (intent.getStringExtra(ORDER_SN) != null) {
                    if (intent.getStringExtra(ORDER_NUM) != null) {
                        // A ticket count marks a ticket purchase, so the ticket web page opens and
                        // this screen closes. An ordinary order opens the order list and leaves
                        // this screen in place.
                        WebViewActivity.start(this, new CommonUrl().myticket);
                        finish();
                    } else {
                        OrderListActivityx.start(this);
                    }
                }
                break;
            case R.id.stv_main_paysuccess:
                // Matches the title bar back action: post NOTIFY_MINE, open MainActivity, then
                // finish.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MINE"));
                MainActivity.start(this);
                finish();
                break;
        }
    }

}

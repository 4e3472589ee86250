/*
 * Confirms and pays for one ticket order. start() packs the order as a JSON string into the
 * intent. onCreate builds the list, then parses that JSON into a ConfirmTBean, keeps its order
 * number and count, and shows it. The PayChoose widget sets payMethod, and pay() posts the order
 * to the server, handing the reply to WxUtils or ZFBUtils. The outcome comes back as an EventBus
 * event: failure opens PayFailActivity, while success is first checked through checkPayStatus,
 * which polls the server before opening PaySuccessActivity. The activity is registered with
 * EventBus from onCreate to onDestroy.
 */
package com.norsavel.star.star.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.PayChoose;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.pay.AppPayCheckOrderBean;
import com.norsavel.star.star.pay.PayFailActivity;
import com.norsavel.star.star.pay.PaySuccessActivity;
import com.norsavel.star.wxapi.WxUtils;
import com.norsavel.star.zfbapi.ZFBUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class PayConfirmTActivity extends BaseActivity implements View.OnClickListener {


    private TitleBar titlebar_payconfirmt;
    private XRecyclerView xrv_payconfirmt;
    private PayChoose paychoose_ticket;
    private SuperTextView stv_pay_ticket;
    private PayTicketAdapter payTicketAdapter;
    /**
     * Sent as pay_type: 2 is set by onWxChoose and is the default, 1 is set by onZfbChoose.
     */
    private int payMethod = 2;

    /**
     * The same list object is given to payTicketAdapter, so adding to it here changes what the
     * adapter shows.
     */
    List<ConfirmTBean> list = new ArrayList<>();
    public static final String CONFIRM_DATA = "CONFIRM_DATA";

    /**
     * order_data must be JSON that parses into ConfirmTBean; initIntent reads it back under
     * CONFIRM_DATA.
     */
    public static void start(Context context, String order_data) {
        Intent intent = new Intent(context, PayConfirmTActivity.class);
        intent.putExtra(CONFIRM_DATA, order_data);
        context.startActivity(intent);
    }

    /**
     * Stay empty until initIntent parses the extra, and pay() refuses to run while sn is empty.
     */
    private String sn = "";
    private String num = "";

    private void initIntent() {
        Intent intent = getIntent();
        String confirm_data = intent.getStringExtra(CONFIRM_DATA);
        // With no extra, sn stays empty and every pay attempt only shows the toast.
        if (intent.getStringExtra(CONFIRM_DATA) != null) {
            ConfirmTBean bean = JSON.parseObject(confirm_data, ConfirmTBean.class);
            sn = bean.getOrder_sn();
            num = bean.getCount();
            list.add(bean);
            // Needed because the bean is added after the adapter was already attached in initView.
            payTicketAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_payconfirmt);
        initView();
        // Must run after initView, because it calls payTicketAdapter.notifyDataSetChanged and the
        // adapter is only created there.
        initIntent();
        // Paired with the unregister in onDestroy, so pay result events reach getPayMes only while
        // this screen exists.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        titlebar_payconfirmt = (TitleBar) findViewById(R.id.titlebar_payconfirmt);
        xrv_payconfirmt = (XRecyclerView) findViewById(R.id.xrv_payconfirmt);
        xrv_payconfirmt.setLayoutManager(new LinearLayoutManager(this));
        payTicketAdapter = new PayTicketAdapter(this, list);
        xrv_payconfirmt.setAdapter(payTicketAdapter);
        paychoose_ticket = (PayChoose) findViewById(R.id.paychoose_ticket);
        stv_pay_ticket = (SuperTextView) findViewById(R.id.stv_pay_ticket);
        stv_pay_ticket.setOnClickListener(this);
        paychoose_ticket.setPayChooseListener(new PayChoose.PayChooseListener() {
            @Override
            public void onWxChoose() {
                payMethod = 2;
            }

            @Override
            public void onZfbChoose() {
                payMethod = 1;
            }

            // Leaves payMethod at its last value, so the next pay() still uses the previous
            // choice.
            @Override
            public void onYeChoose() {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stv_pay_ticket:
                pay();
                break;
        }
    }

    private void pay() {
        if (XStringUtils.isEmpty(sn)) {
            ToastUtils.showMessage("订单初始化中，请稍后再试");
            return;
        }
        // Each of the four callbacks below dismisses this dialog, so it closes whatever the
        // request outcome.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("User/payOrder")
                .setParams("order_sn", sn)
                .setParams("pay_type", payMethod + "")
                .setParams("type", "2")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        dismissProgressDialog();
                        // The server's reply string goes unchanged to the helper for the chosen
                        // method; a payMethod other than 1 or 2 would skip both branches.
                        if (payMethod == 2) {
                            try {
                                WxUtils.getInstance().WXPay(data);
                            } catch (JSONException e) {
                                // A JSON error here is only printed; the dialog is already gone
                                // and no message is shown.
                                e.printStackTrace();
                            }
                        } else if (payMethod == 1) {
                            new ZFBUtils(PayConfirmTActivity.this).startZfb(data);
                        }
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
     * Keys other than the two below are ignored. A success event does not open the success screen
     * directly but first asks the server through checkPayStatus.
     */
    @Subscribe
    public void getPayMes(EventBusBundle eventBus) {
        String key = eventBus.getKey();
        if (key.equals("NOTIFY_PAY_SUCCESS")) {
            checkPayStatus();
        } else if (key.equals("NOTIFY_PAY_FAIL")) {
            PayFailActivity.start(PayConfirmTActivity.this,sn);
            finish();
        }
    }

    /**
     * Counts retries scheduled by checkPayStatus over the whole life of the activity and is never
     * reset.
     */
    private int count = 0;

    /**
     * Asks the server for the status of this screen's order (sn).
     */
    private void checkPayStatus() {
        // Each call is one request. Only a status "3" reply schedules another call, so any other
        // status or any failed request ends the polling.
        new XRetrofitUtils.Builder()
                .setUrl("User/checkOrderStatus")
                .setParams("sn", sn)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    // No retry is scheduled here, so a network error ends the polling.
                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        final AppPayCheckOrderBean bean = JSON.parseObject(data, AppPayCheckOrderBean.class);
                        // "3" schedules a retry, "2" shows a toast and stops, and any other status
                        // falls through to the success screen.
                        if (bean.getStatus().equals("3")) {
                            //没支付成功，每2秒重试，最多7次
                            Timer timer = new Timer();
                            TimerTask task = new TimerTask() {

                                @Override
                                public void run() {
                                    // The check happens inside the task, so after 7 retries (8
                                    // requests in all) a further "3" still schedules a task, but
                                    // its run does nothing.
                                    if (count < 7) {
                                        checkPayStatus();
                                        count++;
                                    }

                                }
                            };
                            // A one-shot delay of 2000 ms, not a repeating schedule; a new Timer
                            // is created for each retry.
                            timer.schedule(task, 2000);
                            return;
                        } else if (bean.getStatus().equals("2")) {
                            //支付成功，但没库存
                            ToastUtils.showMessage("库存不足！");
                            return;
                        }
                        //========支付成功
                        PaySuccessActivity.start(PayConfirmTActivity.this, sn, num);
                        finish();

                    }

                    @Override
                    public void onNoData() {

                    }

                    // A server error also ends the polling without any message.
                    @Override
                    public void onServerError() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

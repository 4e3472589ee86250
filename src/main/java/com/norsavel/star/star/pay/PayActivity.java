/*
 * Shows an order passed in as JSON and pays for it through one of two channels chosen on screen.
 * start() puts the JSON in the intent. onCreate finds the views first and only then fills them
 * from the intent, so initView must run before initIntent. The pay button posts order_sn and the
 * pay method to the server and hands the response string to WxUtils or ZFBUtils. The screen closes
 * on a pay success or fail event from the EventBus, or when the user confirms leaving.
 */
package com.norsavel.star.star.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.dialog.TipDialog;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.PayChoose;
import com.norsavel.star.common.widget.PayOrderText;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.wxapi.WxUtils;
import com.norsavel.star.zfbapi.ZFBUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.json.JSONException;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * EventBusBundle keys: this activity finishes on the success and fail keys, and it posts
     * FINISH_PAY itself from the title-bar back button.
     */
    public static final String NOTIFY_PAY_SUCCESS = "NOTIFY_PAY_SUCCESS";
    public static final String NOTIFY_PAY_FAIL = "NOTIFY_PAY_FAIL";
    public static final String FINISH_PAY = "FINISH_PAY";
    /**
     * Intent extra key for the order JSON; it is private, so callers go through start().
     */
    private static final String CREATE_ORDER = "CREATE_ORDER";


    private TitleBar title_pay;
    private PayOrderText pot_sn_pay;
    private PayOrderText pot_time_pay;
    private PayOrderText pot_paymethod_pay;
    private PayOrderText pot_allprice_pay;
    private TextView tv_payprice_pay;
    private PayChoose paychoose;
    private SuperTextView stv_pay_pay;
    /**
     * 1 selects the ZFBUtils channel and 2 the WxUtils channel. 2 is used when the user picks
     * nothing.
     */
    private int payMethod = 2;

    /**
     * Stays null until initIntent parses an order, and pay() refuses to run while it is empty.
     */
    private String order_sn;

    public static void start(Context c,String CreateOrderJson){
        Intent intent = new Intent(c,PayActivity.class);
        intent.putExtra(CREATE_ORDER,CreateOrderJson);
        c.startActivity(intent);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Without the extra nothing is filled in and order_sn stays null, so the pay button only
        // shows the initializing toast.
        if (intent.getStringExtra(CREATE_ORDER)!=null){
            OrderConfirmBean orderConfirmBean = JSON.parseObject(intent.getStringExtra(CREATE_ORDER), OrderConfirmBean.class);
            String order_id = orderConfirmBean.getId();
            order_sn = orderConfirmBean.getOrder_sn();
            String time = orderConfirmBean.getCreate_time();
            String money = orderConfirmBean.getMoney();

            pot_sn_pay.setContent(order_sn);
            pot_time_pay.setContent(time);
            pot_paymethod_pay.setContent("在线支付");
            pot_allprice_pay.setContent(money);
            tv_payprice_pay.setText(money);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);

        setContentView(R.layout.activity_pay);
        // Registered before the views are set up so the success and fail events can be received;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
        initIntent();
    }


    private void initView() {

        title_pay = ((TitleBar) findViewById(R.id.title_pay));

        title_pay.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                // FINISH_PAY is posted right away, before the user answers the dialog, so
                // subscribers get it even if the user then stays on this screen.
                backDialog();
                EventBus.getDefault().post(new EventBusBundle(FINISH_PAY));
            }

            @Override
            public void onRightClick() {

            }
        });
        pot_sn_pay = ((PayOrderText) findViewById(R.id.pot_sn_pay));
        pot_time_pay = ((PayOrderText) findViewById(R.id.pot_time_pay));
        pot_paymethod_pay = ((PayOrderText) findViewById(R.id.pot_paymethod_pay));
        pot_allprice_pay = ((PayOrderText) findViewById(R.id.pot_allprice_pay));
        tv_payprice_pay = ((TextView) findViewById(R.id.tv_payprice_pay));
        paychoose = ((PayChoose) findViewById(R.id.paychoose));

        paychoose.setPayChooseListener(new PayChoose.PayChooseListener() {
            @Override
            public void onYeChoose() {

            }

            @Override
            public void onZfbChoose() {
                payMethod = 1;
            }

            @Override
            public void onWxChoose() {
                payMethod = 2;
            }
        });

        stv_pay_pay = ((SuperTextView) findViewById(R.id.stv_pay_pay));
        stv_pay_pay.setOnClickListener(this);

    }

    private void backDialog() {
        new TipDialog(this, "您还没有支付，是否确认返回？", new TipDialog.DialogButtonClick() {
            @Override
            public void onSure() {
                // Only the confirm button closes the screen; dismissing the dialog keeps the order
                // open.
                finish();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stv_pay_pay:
                pay();
                break;
        }
    }

    private void pay() {
        if (XStringUtils.isEmpty(order_sn)){
            ToastUtils.showMessage("订单初始化中，请稍后再试");
            return;
        }
        showprogressDialog();
        // pay_type is sent as the decimal text of payMethod, e.g. "2", and type is always "1".
        new XRetrofitUtils.Builder()
                .setUrl("User/payOrder")
                .setParams("order_sn",order_sn)
                .setParams("pay_type",payMethod+"")
                .setParams("type","1")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        // Each failure callback only hides the progress dialog; no message is
                        // shown.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        // The channel is read when the response arrives, so the helper that gets
                        // the result follows the payMethod in effect at that moment.
                        if (payMethod==2){
                            try {
                                WxUtils.getInstance().WXPay(result);
                            } catch (JSONException e) {
                                // A JSONException from the payment call is only logged and the
                                // user sees nothing.
                                e.printStackTrace();
                            }
                        }else if (payMethod==1){
                            new ZFBUtils(PayActivity.this).startZfb(result);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back press opens the confirm dialog; the method returns false for every key.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            backDialog();
        }
        return false;
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void paySuccess(EventBusBundle eventBusBundle){
        // Success and failure both close this screen; the confirm screen below it checks the order
        // and opens the result screen.
        if (eventBusBundle.getKey().equals(NOTIFY_PAY_SUCCESS)){
            finish();
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payFail(EventBusBundle eventBusBundle){
        // Both subscribers receive every EventBusBundle posted while registered, including this
        // screen's own FINISH_PAY, and each one filters by key. The key must be non-null.
        if (eventBusBundle.getKey().equals(NOTIFY_PAY_FAIL)){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so no further events reach this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

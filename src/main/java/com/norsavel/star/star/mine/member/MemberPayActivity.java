/*
 * Screen that creates a membership order and pays for it with WeChat or Alipay. start() passes an
 * id in the Intent; onCreate registers the screen on EventBus, binds the views, then sends that id
 * to user/addVipOrder and shows the returned order number, price and level name. A tap on the pay
 * button sends the stored order number and chosen method to User/payOrder and hands the reply to
 * WxUtils or ZFBUtils. The outcome arrives later as an EventBus event, which makes the screen post
 * its own events and close.
 */
package com.norsavel.star.star.mine.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.MemberText;
import com.norsavel.star.common.widget.PayChooseMember;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.wxapi.WxUtils;
import com.norsavel.star.zfbapi.ZFBUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.json.JSONException;

public class MemberPayActivity extends BaseActivity implements View.OnClickListener {

    private static final String ID = "ID";
    private SuperTextView stv_pay_memeber;
    private TextView tv_sn_member;
    private TextView tv_price_member;
    private MemberText mp_proname_member;
    private MemberText mp_username_member;
    private PayChooseMember pcm_member;

    /**
     * Only the choice listener changes this, to 1 or 2; the default of 2 means a user who picks
     * nothing pays by WeChat.
     */
    private int payMethod = 2;  //  1 支付宝  2 微信

    /**
     * Order number of the created order; null until getMember succeeds, and never null afterwards,
     * since getSn() maps null to "".
     */
    private String sn;


    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MemberPayActivity.class);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }


    private void initIntent() {
        Intent intent = getIntent();
        // Without an id no order is created, sn stays null, and every pay tap only shows the
        // waiting toast.
        if (intent.getStringExtra(ID) != null) {
            String gid = intent.getStringExtra(ID);
            getMember(gid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);  //全透明状态栏
        setContentView(R.layout.activity_memberpay);
        // Registered before the order request starts so the payment-result events are received;
        // onDestroy undoes this.
        EventBus.getDefault().register(this);
        initView();
        initIntent();
    }

    private void getMember(String id) {

        // Each of the four callbacks dismisses the dialog, so it closes whatever the outcome; on
        // any failure sn stays unset.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("user/addVipOrder")
                .setParams("gid", id)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();

            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                MamberBean mamberBean = JSON.parseObject(data, MamberBean.class);
                String uid = mamberBean.getUid();
                String lv_id = mamberBean.getLv_id();
                // Kept in the field because pay() reads it later to name the order being paid.
                sn = mamberBean.getSn();
                String real_pay = mamberBean.getReal_pay();
                String lo_time = mamberBean.getLo_time();
                String lv_name = mamberBean.getLv_name();
                tv_sn_member.setText("订单编号" + sn);
                tv_price_member.setText("需支付：￥" + real_pay + "元");
                mp_proname_member.setContent(lv_name);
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
        stv_pay_memeber = (SuperTextView) findViewById(R.id.stv_pay_memeber);
        tv_sn_member = (TextView) findViewById(R.id.tv_sn_member);
        tv_price_member = (TextView) findViewById(R.id.tv_price_member);
        mp_proname_member = (MemberText) findViewById(R.id.mp_proname_member);
        mp_username_member = (MemberText) findViewById(R.id.mp_username_member);
        pcm_member = (PayChooseMember) findViewById(R.id.pcm_member);
        pcm_member.setPayChooseListener(new PayChooseMember.PayChooseListener() {
            @Override
            public void onWxChoose() {
                payMethod = 2;
            }

            @Override
            public void onZfbChoose() {
                payMethod = 1;
            }

            @Override
            public void onYeChoose() {

            }
        });


        stv_pay_memeber = (SuperTextView) findViewById(R.id.stv_pay_memeber);
        stv_pay_memeber.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stv_pay_memeber:
                pay();
                break;
        }
    }


    private void pay() {
        // Blocks payment until getMember has filled sn, e.g. while the order request is still in
        // flight.
        if (XStringUtils.isEmpty(sn)) {
            ToastUtils.showMessage("订单初始化中，请稍后再试");
            return;
        }

        showprogressDialog();

        // pay_type is sent as text, e.g. payMethod 1 becomes "1", and onSuccess branches on the
        // same field, so the reply is handled by the method the server was told.
        new XRetrofitUtils.Builder()
                .setUrl("User/payOrder")
                .setParams("order_sn", sn)
                .setParams("pay_type", "" + payMethod)
                .setParams("type", "3")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                // The reply is passed unchanged to the helper for the chosen method; a
                // JSONException on the WeChat path is only printed, leaving no payment started and
                // no event to close the screen.
                if (payMethod == 2) {
                    try {
                        WxUtils.getInstance().WXPay(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (payMethod == 1) {
                    new ZFBUtils(MemberPayActivity.this).startZfb(data);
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
     * Both subscribers take EventBusBundle, so each receives every such event, including the
     * NOTIFY_MINE and BACK ones this screen posts itself; the key check lets only the matching one
     * act.
     */
    @Subscribe
    public void paySuccess(EventBusBundle bundle) {
        if (bundle.getKey().equals("NOTIFY_PAY_SUCCESS")) {
            // Posts NOTIFY_MINE and BACK for other subscribers before finishing; payFail below
            // runs the same steps for a failed payment.
            EventBus.getDefault().post(new EventBusBundle("NOTIFY_MINE"));
            EventBus.getDefault().post(new EventBusBundle("BACK"));
            finish();
        }
    }

    @Subscribe
    public void payFail(EventBusBundle bundle) {
        if (bundle.getKey().equals("NOTIFY_PAY_FAIL")) {
            EventBus.getDefault().post(new EventBusBundle("NOTIFY_MINE"));
            EventBus.getDefault().post(new EventBusBundle("BACK"));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the bus from holding on to and calling a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

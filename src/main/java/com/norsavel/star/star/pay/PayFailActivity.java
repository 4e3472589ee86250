/*
 * Shows the payment failure screen for one order and reports the failure to the server. start puts
 * the order number into the Intent. onCreate binds the views first, and then initIntent puts the
 * number into the message and posts it to User/changeOrderStatus. The back button posts
 * NOTIFY_MAIN and closes the screen, and the detail row opens the order list.
 */
package com.norsavel.star.star.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.mine.order.OrderListActivityx;

import de.greenrobot.event.EventBus;

/**
 * 支付失败
 */
public class PayFailActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titlebar_payfail;
    private TextView tv_sn_payfail;
    private SuperTextView stv_detial_payfail;
    /**
     * The one extra key used by both start and initIntent, which keeps the writer and the reader
     * in step.
     */
    private static final String ORDER_SN = "ORDER_SN";

    public static void start(Context c, String order_sn) {
        Intent intent = new Intent(c, PayFailActivity.class);
        intent.putExtra(ORDER_SN, order_sn);
        c.startActivity(intent);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Without an order number, neither the message nor the status request happens, and the
        // text view keeps its layout default.
        if (intent.getStringExtra(ORDER_SN) != null) {
            String order_sn = intent.getStringExtra(ORDER_SN);
            tv_sn_payfail.setText("您的订单：" + order_sn + "未能支付成功\n" +"如有任何问题，请及时联系客服");
            // Sends the order number as sn. The success callback ignores the response, and the
            // other callbacks only hide a progress indicator.
            new XRetrofitUtils.Builder().setUrl("User/changeOrderStatus").setParams("sn",order_sn).build().AsynPost(new XRetrofitUtils.OnResultListener() {
                @Override
                public void onNetWorkError() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(String jsonString) {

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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_payfail);
        initView();
        // initView must run first, because initIntent writes into tv_sn_payfail, and that field is
        // null until initView assigns it.
        initIntent();

    }

    private void initView() {
        titlebar_payfail = (TitleBar) findViewById(R.id.titlebar_payfail);
        titlebar_payfail.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                // Posts NOTIFY_MAIN before finishing, so subscribers to that key can react as the
                // user leaves.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MAIN"));
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        tv_sn_payfail = (TextView) findViewById(R.id.tv_sn_payfail);
        stv_detial_payfail = (SuperTextView) findViewById(R.id.stv_detial_payfail);
        stv_detial_payfail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_detial_payfail:
                // Opens the order list without finishing, so pressing back returns to this failure
                // screen.
                OrderListActivityx.start(this);
                break;
        }
    }
}

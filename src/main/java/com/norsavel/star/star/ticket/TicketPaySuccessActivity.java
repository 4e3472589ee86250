/*
 * Screen shown after a payment succeeds. Callers open it through one of the start methods, which
 * put the order number, and optionally a second value under ORDER_NUM, into the launching intent.
 * onCreate builds the views before reading the intent, because initIntent writes into
 * tv_sn_paysuccess. The back button and the main-page button both post a "NOTIFY_MINE" EventBus
 * event, open MainActivity and finish this screen. The order button opens OrderListActivityx only
 * when an order number was passed.
 */
package com.norsavel.star.star.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.mine.order.OrderListActivityx;

import de.greenrobot.event.EventBus;

public class TicketPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titlebar_paysuccess;
    private TextView tv_sn_paysuccess;
    private TextView tv_detial_paysuccess;
    private SuperTextView stv_order_paysuccess;
    private SuperTextView stv_main_paysuccess;


    /**
     * Extra keys shared by the start methods and the code that reads the intent below.
     */
    private static final String ORDER_SN = "ORDER_SN";
    private static final String ORDER_NUM = "ORDER_NUM";
    /**
     * The launching intent, kept by initIntent so onClick can check the order number again later.
     */
    Intent intent;
    public static void start(Context mContext,String order_sn){
        Intent intent = new Intent(mContext,TicketPaySuccessActivity.class);
        intent.putExtra(ORDER_SN,order_sn);
        mContext.startActivity(intent);
    }
    public static void start(Context mContext,String order_sn,String order_num){
        Intent intent = new Intent(mContext,TicketPaySuccessActivity.class);
        intent.putExtra(ORDER_SN,order_sn);
        intent.putExtra(ORDER_NUM,order_num);
        mContext.startActivity(intent);
    }
    /**
     * The message is set only when ORDER_SN is present. For order_sn "A1", the text reads 您的订单：A1
     * 已支付成功！. Without the extra, the text view keeps whatever the layout gives it.
     */
    private void initIntent() {
        intent = getIntent();
        if(intent.getStringExtra(ORDER_SN)!=null){
            String order_sn = intent.getStringExtra(ORDER_SN);
            tv_sn_paysuccess.setText("您的订单："+order_sn+" 已支付成功！");
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_paysuccess);
        initView();
        // Must run after initView: initIntent writes into tv_sn_paysuccess, which stays null until
        // initView has looked it up.
        initIntent();
    }


    private void initView() {
        titlebar_paysuccess = (TitleBar) findViewById(R.id.titlebar_paysuccess);
        titlebar_paysuccess.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                // Back leads to MainActivity rather than to the previous screen. NOTIFY_MINE is
                // posted first, and finish() then removes this screen from the back stack.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MINE"));
                MainActivity.start(TicketPaySuccessActivity.this);
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        tv_sn_paysuccess = (TextView)findViewById(R.id.tv_sn_paysuccess);
        tv_detial_paysuccess = (TextView)findViewById(R.id.tv_detial_paysuccess);
        stv_order_paysuccess = (SuperTextView)findViewById(R.id.stv_order_paysuccess);
        stv_order_paysuccess.setOnClickListener(this);
        stv_main_paysuccess = (SuperTextView)findViewById(R.id.stv_main_paysuccess);
        stv_main_paysuccess.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_main_paysuccess:
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MINE"));
                MainActivity.start(this);
                finish();
                break;
            case R.id.stv_order_paysuccess:
                // Depends on intent having been stored by initIntent during onCreate. With no
                // order number, the button does nothing.
                if(intent.getStringExtra(ORDER_SN)!=null){
                    OrderListActivityx.start(TicketPaySuccessActivity.this);
                }
                break;
        }
    }
}

/*
 * Shows shipment tracking for one express number. onCreate binds the views, reads the number from
 * the launch intent, then posts it to "order/express". On success the JSON is parsed with fastjson
 * into ViewLogisticsBean, and its result object fills the carrier logo, name, phone, the tracking
 * number and a RecyclerView of tracking entries. A copy link passes the displayed number to
 * CommonUtils.copy. The progress dialog is shown before the request, and each of the four
 * callbacks dismisses it.
 */
package com.norsavel.star.star.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.CommonUtils;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.StatusBarUtils;

public class ViewLogisticsActivity extends BaseActivity {
    private RecyclerView rlv_logistics;
    private TextView tv_exp_company;
    private RoundedImageView riv_logis_header;
    private TextView tv_exp_phone;
    private TextView tv_order_num;
    private TextView tv_copy_text;
    /**
     * Used both as the intent extra key and as the request parameter name, so sender and request
     * stay in step.
     */
    public static final String EXPRESS_NUM = "express_num";
    /**
     * Defaults to an empty string, so a launch without the extra still sends the parameter, with
     * an empty value.
     */
    private String express_num = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_logistics);
        StatusBarUtils.transparencyBar(this);
        initWidget();
        // The order matters: initWidget gives the RecyclerView its layout manager before any
        // adapter arrives, and initIntent must fill express_num before the request reads it.
        initIntent();
        getViewLogisticsData();

    }

    /**
     * No extra is put here, so express_num stays "" and the request goes out with an empty express
     * number.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ViewLogisticsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Whatever is passed as order_id is stored under EXPRESS_NUM and is sent as the express
     * number.
     */
    public static void start(Context context, String order_id) {
        Intent intent = new Intent(context, ViewLogisticsActivity.class);
        intent.putExtra(EXPRESS_NUM, order_id);
        context.startActivity(intent);
    }


    private void initIntent() {
        // getStringExtra returns null when the extra is absent, and this check keeps the ""
        // default in that case.
        if (getIntent().getStringExtra(EXPRESS_NUM) != null) {
            express_num = getIntent().getStringExtra(EXPRESS_NUM);
        }
    }

    private void initWidget() {
        rlv_logistics = (RecyclerView) findViewById(R.id.rlv_logistics);
        rlv_logistics.setLayoutManager(new LinearLayoutManager(this));
        tv_exp_company = (TextView) findViewById(R.id.tv_exp_company);
        riv_logis_header = (RoundedImageView) findViewById(R.id.riv_logis_header);
        tv_exp_phone = (TextView) findViewById(R.id.tv_exp_phone);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_copy_text = (TextView) findViewById(R.id.tv_copy_text);
        tv_copy_text.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the text the order number view shows at tap time, which is the
                        // server's tracking number once onSuccess has run.
                        CommonUtils.copy(ViewLogisticsActivity.this, tv_order_num.getText().toString());
                    }
                }
        );
    }

    private void getViewLogisticsData() {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("order/express")
                .setParams(EXPRESS_NUM, express_num)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                dismissProgressDialog();
                ViewLogisticsBean viewLogisticsBean = JSON.parseObject(json, ViewLogisticsBean.class);
                // Every field comes from the nested result object of the parsed bean.
                ImageLoad.loadImage(viewLogisticsBean.getResult().getLogo(), riv_logis_header);
                tv_exp_company.setText(viewLogisticsBean.getResult().getExpName());
                tv_exp_phone.setText("官方电话：" + viewLogisticsBean.getResult().getExpPhone());
                tv_order_num.setText(viewLogisticsBean.getResult().getNumber());
                // A new adapter is built on each success and replaces any earlier one.
                rlv_logistics.setAdapter(new ViewLogisticsAdapter(ViewLogisticsActivity.this, viewLogisticsBean.getResult().getList()));
            }

            // No-data, server and network failures only close the dialog and leave the views as
            // inflated.
            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }
        });
    }
}

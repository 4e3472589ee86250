/*
 * Confirms and places an order for a single product. start packs the product id, the quantity and
 * optionally a selection JSON and goods type into the Intent, and initIntent reads them back and
 * asks the server to check the order. The check response goes, with the selection JSON, to
 * handlePayInfo from PayConfirmActivity. toPay then adds the order with the chosen address and a
 * remark, stores the returned order number in the static order_sn, and either opens PayActivity or
 * posts NOTIFY_PAY_SUCCESS. A NOTIFY_PAY_FAIL event opens PayFailActivity with that order number
 * and closes this screen.
 */
package com.norsavel.star.star.pay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.dialog.PayDialog;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PayConfirmProActivity extends PayConfirmActivity {

    private String pid;
    private String num;
    private String goodType;
    /**
     * Static, so the value outlives this instance. payFail passes whatever toPay last stored here,
     * and the field stays null until an order has been added.
     */
    public static String order_sn;

    private PayDialog payDialog;

    public static final String SELECT_JSON = "selectJson";

    /**
     * Defaults to empty, so the check and add requests send an empty string rather than null when
     * the shorter start was used.
     */
    private String selectJson = "";

    /**
     * Leaves out the selection JSON and goods type, so selectJson stays empty and goodType is read
     * as null.
     */
    public static void start(Context c, String pid, String num) {
        Intent intent = new Intent(c, PayConfirmProActivity.class);
        intent.putExtra("PAY_NUM", num);
        intent.putExtra("PAY_PID", pid);
        c.startActivity(intent);
    }

    public static void start(Context c, String pid, String num, String selectJson, String goodType) {
        Intent intent = new Intent(c, PayConfirmProActivity.class);
        intent.putExtra("PAY_NUM", num);
        intent.putExtra("PAY_PID", pid);
        intent.putExtra("GoodType", goodType);
        intent.putExtra(SELECT_JSON, selectJson);
        c.startActivity(intent);
    }

    @Override
    protected void initIntent() {
        Intent in = getIntent();
        // Read before the pid and num check, so the selection is kept even when the method returns
        // early.
        if (in.getStringExtra(SELECT_JSON) != null) {
            selectJson = in.getStringExtra(SELECT_JSON);
        }
        // Without both extras no check request is sent and pid stays null, so toPay later stops at
        // its empty pid check and shows a toast.
        if (in.getStringExtra("PAY_NUM") == null || in.getStringExtra("PAY_PID") == null) {
            return;
        }
        num = in.getStringExtra("PAY_NUM");
        pid = in.getStringExtra("PAY_PID");
        goodType = in.getStringExtra("GoodType");
        payconfirmByPro(pid, num, selectJson, goodType);
    }

    private void payconfirmByPro(String pid, String num, String pack_ids, String goodType) {
        Log.i("vvvvvvvvvvvvvvvvvvvvv", "2222222222222");
        showprogressDialog();
        // The selection JSON is sent as pack_ids here but as size in toPay.
        new XRetrofitUtils.Builder().setUrl("shop/checkOrderFromPro").setParams("pid", pid)
                .setParams("num", num).setParams("pack_ids", pack_ids).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String jsonString) {
                    // Passes the raw response on, and handlePayInfo in PayConfirmActivity parses
                    // it.
                    handlePayInfo(jsonString,selectJson);

            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                // Only a server error closes the screen. Network errors and empty data just hide
                // the progress indicator and leave the user here.
                dismissProgressDialog();
                finish();
            }
        });
    }

    /**
     * 订单支付
     */
    @Override
    protected void toPay(String remark) {
        // Checks the pid set by initIntent first, then that an address has been picked, before any
        // request is made.
        if (XStringUtils.isEmpty(pid)) {
            ToastUtils.showMessage("订单信息初始化失败，请返回重试");
            return;
        }

        if (addressDetial == null) {
            ToastUtils.showMessage("请选择地址信息");
            return;
        }
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("shop/addOrderFromPro").setParams("aid", addressDetial.getAid())
                .setParams("pid", pid).setParams("num", num).setParams("size", selectJson).setParams("remark", remark).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String jsonString) {
                dismissProgressDialog();
                PayConfirmProBean payInfo = JSON.parseObject(jsonString, PayConfirmProBean.class);
                // Stored before branching, so a later NOTIFY_PAY_FAIL event can pass this order
                // number to PayFailActivity.
                order_sn = payInfo.getOrder_sn();
                // When is_dzf is 1, the full response JSON goes to PayActivity. Any other value
                // counts as already paid, and the success event is posted straight away.
                if(payInfo.getIs_dzf() == 1){
                    PayActivity.start(PayConfirmProActivity.this, jsonString);
                }else {
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_PAY_SUCCESS",""));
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
     * 支付失败逻辑
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payFail(EventBusBundle bundle) {
        // Events with any other key are ignored. The subscriber runs on the main thread because it
        // starts an activity and finishes this one.
        if (bundle.getKey().equals("NOTIFY_PAY_FAIL")) {
            PayFailActivity.start(PayConfirmProActivity.this, order_sn);
            Log.e("SuccessPay", "支付失败！");
            if (payDialog != null) {
                payDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no bus event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

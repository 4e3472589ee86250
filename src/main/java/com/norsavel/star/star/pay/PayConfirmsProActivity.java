/*
 * A variant of the product order confirmation screen. It differs from PayConfirmProActivity in the
 * parameters it sends and in where it keeps the order number. Both the check request and the add
 * request send the selection JSON twice, as pack_ids and as size. Instead of its own order_sn, it
 * writes and reads PayConfirmProActivity.order_sn, so both screens share one last order number.
 * The flow is the same: initIntent triggers the check, handlePayInfo shows it, toPay adds the
 * order and then either opens PayActivity or posts NOTIFY_PAY_SUCCESS, and NOTIFY_PAY_FAIL opens
 * PayFailActivity.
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

public class PayConfirmsProActivity extends PayConfirmActivity {

    private String pid;
    private String num;
    public static String order_sn;

    private PayDialog payDialog;


    public static final String SELECT_JSON = "selectJson";

    /**
     * Empty by default, so both requests send empty pack_ids and size when the shorter start was
     * used.
     */
    private String selectJson = "";

    public static void start(Context c, String pid, String num) {
        Intent intent = new Intent(c, PayConfirmsProActivity.class);
        intent.putExtra("PAY_NUM", num);
        intent.putExtra("PAY_PID", pid);
        c.startActivity(intent);
    }

    public static void start(Context c, String pid, String num, String selectJson, String goodType) {
        Intent intent = new Intent(c, PayConfirmsProActivity.class);
        intent.putExtra("PAY_NUM", num);
        intent.putExtra("PAY_PID", pid);
        intent.putExtra("GoodType", goodType);
        intent.putExtra(SELECT_JSON, selectJson);
        c.startActivity(intent);
    }

    @Override
    protected void initIntent() {
        Intent in = getIntent();
        // Read before the pid and num check, so the selection is kept even if the method returns
        // early.
        if (in.getStringExtra(SELECT_JSON) != null) {
            selectJson = in.getStringExtra(SELECT_JSON);
        }
        // Returns before any request when pid or num is absent. toPay then stops at its empty pid
        // check.
        if (in.getStringExtra("PAY_NUM") == null || in.getStringExtra("PAY_PID") == null) {
            return;
        }
        num = in.getStringExtra("PAY_NUM");
        pid = in.getStringExtra("PAY_PID");
        goodType = in.getStringExtra("GoodType");
        // Unlike PayConfirmProActivity, the selection is not passed in as an argument;
        // payconfirmByPro reads the selectJson field directly.
        payconfirmByPro(pid, num, goodType);
    }

    private void payconfirmByPro(String pid, String num, String goodType) {
        Log.i("vvvvvvvvvvvvvvvvvvvvv", "asdsadasd");
        showprogressDialog();
        // Calls the same check endpoint as PayConfirmProActivity, but sends the selection under
        // both pack_ids and size.
        new XRetrofitUtils.Builder().setUrl("shop/checkOrderFromPro").setParams("pid", pid)
                .setParams("num", num).setParams("pack_ids", selectJson)
                .setParams("size", selectJson).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();

            }

            @Override
            public void onSuccess(String jsonString) {
                dismissProgressDialog();
                // The progress indicator is hidden first, then handlePayInfo receives the checked
                // order along with the selection.
                handlePayInfo(jsonString,selectJson);
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();

            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
                // Only a server error closes the screen. A network error or empty data just hides
                // the progress indicator.
                finish();
            }
        });
    }

    /**
     * 订单支付
     */
    @Override
    protected void toPay(String remark) {
        if (XStringUtils.isEmpty(pid)) {
            ToastUtils.showMessage("订单信息初始化失败，请返回重试");
            return;
        }

        if (addressDetial == null) {
            ToastUtils.showMessage("请选择地址信息");
            return;
        }
        showprogressDialog();
        // Adds the order using the address picked on this screen, the pid and num from initIntent,
        // the remark, and the selection JSON as both pack_ids and size.
        new XRetrofitUtils.Builder().setUrl("shop/addOrderFromPro")
                .setParams("aid", addressDetial.getAid())
                .setParams("pid", pid).setParams("num", num)
                .setParams("pack_ids", selectJson)
                .setParams("remark", remark)
                .setParams("size", selectJson)
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String jsonString) {
                dismissProgressDialog();
                PayConfirmProBean payInfo = JSON.parseObject(jsonString, PayConfirmProBean.class);
                // Written to the static field that checkPayStatus and payFail read.
                PayConfirmProActivity.order_sn = payInfo.getOrder_sn();
                // A value of 1 forwards the raw response to PayActivity. Otherwise the order
                // counts as paid and NOTIFY_PAY_SUCCESS is posted.
                if(payInfo.getIs_dzf() == 1){
                    PayActivity.start(PayConfirmsProActivity.this, jsonString);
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
        if (bundle.getKey().equals("NOTIFY_PAY_FAIL")) {
            // Reads the shared order number in PayConfirmProActivity, which is the field toPay
            // above writes, so the failure screen gets the order just added.
            PayFailActivity.start(PayConfirmsProActivity.this, PayConfirmProActivity.order_sn);
            Log.e("SuccessPay", "支付失败！");
            if (payDialog != null) {
                payDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no later bus event reaches this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A plain holder whose fields mirror the four request parameters. It is a non-static inner
     * class, so creating one needs an instance of this activity.
     */
    public class ProBean {
        public String pid;
        public String num;
        public String size;
        public String pack_ids;

    }
}

/*
 * Shows an order's number, time, payment label and amount in a bottom sheet, and starts a WeChat
 * or Alipay payment for it. getInstance builds a dialog and keeps it in a static field, so other
 * code can reach it through getPayDialog. onCreate finds the views and links the pay-method
 * chooser to payMethod. It then calls setData with the JSON given at construction. Paying posts
 * order_sn and pay_type to "User/payOrder", dismisses the sheet, and hands the response to the
 * WeChat or Alipay helper chosen by payMethod.
 */
package com.norsavel.star.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.PayChoose;
import com.norsavel.star.common.widget.PayChooseSec;
import com.norsavel.star.common.widget.PayOrderText;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.pay.OrderConfirmBean;
import com.norsavel.star.wxapi.WxUtils;
import com.norsavel.star.zfbapi.ZFBUtils;

import org.json.JSONException;

public class PayDialog extends Dialog implements View.OnClickListener {
	
	private Context mContext;

	private ImageView iv_cart_dialog_close;
	private PayOrderText pot_sn_pay;
	private PayOrderText pot_time_pay;
	private PayOrderText pot_paymethod_pay;
	private PayOrderText pot_allprice_pay;
	private TextView tv_payprice_pay;
	private Button btn_pay_dialog_sure;
	private SuperTextView stv_pay_pay;
    private PayChooseSec payChooseSec;
    private TitleBar title_pay;
    private PayChoose paychoose;
    public PayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PayDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The dialog last made by getInstance, so that a payment result can close it.
     */
    private static PayDialog dialog;
    /**
     * Order JSON taken at construction and parsed in onCreate through setData.
     */
    private String jsonData;

    /**
     * Each call replaces the static reference. A dialog made earlier is not dismissed here.
     */
    public static PayDialog getInstance(Context context, String jsonData) {
        dialog = new PayDialog(context, jsonData);
        return dialog;
    }

    /**
     * Returns null until getInstance has been called at least once.
     */
    public static PayDialog getPayDialog() {
        if (dialog != null) {
            return dialog;
        }
        return null;
    }

    public PayDialog(Context context, String jsonData) {
        super(context, R.style.MyCartDialog);
        this.mContext = context;
        this.jsonData = jsonData;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Half the display height, e.g. 1920 px gives 960 px.
		lp.height = getWindow().getWindowManager().getDefaultDisplay().getHeight()/2;
		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(false);
		
		iv_cart_dialog_close = (ImageView) findViewById(R.id.iv_cart_dialog_close);
		btn_pay_dialog_sure = (Button) findViewById(R.id.btn_pay_dialog_sure);
        btn_pay_dialog_sure.setOnClickListener(this);

		pot_sn_pay = (PayOrderText) findViewById(R.id.pot_sn_pay);
		pot_time_pay = (PayOrderText) findViewById(R.id.pot_time_pay);
		pot_paymethod_pay = (PayOrderText) findViewById(R.id.pot_paymethod_pay);
		pot_allprice_pay = (PayOrderText) findViewById(R.id.pot_allprice_pay);
		tv_payprice_pay = (TextView) findViewById(R.id.tv_total_price);

		iv_cart_dialog_close.setOnClickListener(this);
        payChooseSec = (PayChooseSec) findViewById(R.id.paychoosec);
        // Only the WeChat and Alipay options change payMethod. The balance option leaves the
        // current choice as it is, and WeChat is the default.
        payChooseSec.setPayChooseListener(new PayChooseSec.PayChooseListener() {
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
        // Must come after the views are found above; setData writes into them, so calling it
        // before onCreate would hit null views.
        setData(jsonData);
	}

    // 2 = WeChat Pay, 1 = Alipay
    private int payMethod = 2;
    /**
     * Null until setData runs; pay() refuses to send a request while it is empty.
     */
    private String order_sn;

    /**
     * Parses the JSON into OrderConfirmBean, keeps the order number for pay(), and fills the four
     * rows and the total.
     */
    public void setData(String data){
        OrderConfirmBean orderConfirmBean = JSON.parseObject(data, OrderConfirmBean.class);
        orderConfirmBean.getId();
        order_sn = orderConfirmBean.getOrder_sn();
        String create_time = orderConfirmBean.getCreate_time();
        String money = orderConfirmBean.getMoney();

        pot_sn_pay.setContent(order_sn);
        pot_time_pay.setContent(create_time);
        // The payment label is fixed text, whatever the order JSON holds.
        pot_paymethod_pay.setContent("在线支付");
        pot_allprice_pay.setContent(money);
        tv_payprice_pay.setText("￥" + money);
    }


    /**
     * Confirming in the tip dialog dismisses this payment sheet; the other button leaves it open.
     */
    private void backDialog() {
        TipDialog tipDialog = new TipDialog(mContext, "您还没有支付，是否确认返回？", new TipDialog.DialogButtonClick() {
            @Override
            public void onSure() {
                dismiss();
            }

            @Override
            public void onDismiss() {

            }
        });
    }


    @Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_pay_dialog_sure:
                pay();
                break;
            case R.id.iv_cart_dialog_close:
                dismiss();
                break;
		}
	}

    /**
     * pay_type is sent as the string "1" or "2" from payMethod, and type is always "1".
     */
    private void pay() {
        if (XStringUtils.isEmpty(order_sn)) {
            ToastUtils.showMessage("订单初始化中，请稍后再试");
            return;
        }
        new XRetrofitUtils.Builder()
                .setUrl("User/payOrder")
                .setParams("order_sn", order_sn)
                .setParams("pay_type", "" + payMethod)
                .setParams("type","1")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The sheet closes before the payment SDK starts, so it is gone whatever
                        // the payment result is.
                        dismiss();
                        if (payMethod == 2) {
                            try {
                                // A malformed response only logs a stack trace; the user sees no
                                // message.
                                WxUtils.getInstance().WXPay(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (payMethod == 1) {
                            // Alipay needs mContext to be an AppCompatActivity; any other Context
                            // throws ClassCastException here.
                            new ZFBUtils((AppCompatActivity) mContext).startZfb(result);
                        }
                    }

                    // Failures are ignored, and the sheet stays open so the user can try again.
                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onNoData() {

                    }

                    @Override
                    public void onServerError() {

                    }
                });
    }


    /**
     * The back key opens the leave confirmation instead of reaching Dialog's own handling, and
     * false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog();
        }
        return false;
    }
}

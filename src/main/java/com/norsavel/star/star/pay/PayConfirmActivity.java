/*
 * Order confirmation screen: it takes cart ids and an optional selection JSON string from its
 * Intent, asks the server to price them through checkOrderFromCart, and shows the total, the
 * delivery address and the product list. Pressing pay submits the order through addOrderFromCart,
 * then either opens a PayDialog or posts NOTIFY_PAY_SUCCESS at once. Address changes, payment
 * results and close requests arrive as EventBusBundle events, and each subscriber filters on its
 * own key, so the activity registers in onCreate and unregisters in onDestroy. After a success,
 * checkPayStatus polls the order status using the order number held in the static
 * PayConfirmProActivity.order_sn, then moves to the success screen.
 */
package com.norsavel.star.star.pay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.dialog.PayDialog;
import com.norsavel.star.common.dialog.TipDialogStartBean;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.EmojiFilter;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.login_tional.SPUtils;
import com.norsavel.star.star.mine.address.list.AddressListActivity;
import com.norsavel.star.star.mine.address.list.AddressListBean;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe:订单确认
 */

public class PayConfirmActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_bottombar;
    private RelativeLayout rl_price;
    private SuperTextView stv_topay;
    private TextView tv_allprice_bottom;
    private TextView tv_num;
    private EditText et_message_payconfirm;
    private RecyclerView rv_pro_payconfirm;
    private ImageView iv_arror_x, iv_x, iv_x2, iv_x3;
    private TextView tv_address_payconfirm, tv_phone_payconfirm, tv_receiver_payconfirm, tv_isdiscount;
    /**
     * Address the order will ship to; null means none is chosen, and toPay then refuses to submit.
     * It is set from the priced order, replaced by ADDRESS_INFO events and cleared by a matching
     * CHECK_ADDRESS event.
     */
    protected AddressListBean addressDetial;
    private RelativeLayout rl_address_payconfirm, rl_addressnone_payconfirm;
    private TitleBar titlebar_payconfirm;
    /**
     * Intent extra key for the cart id string that ends up in cids.
     */
    private static final String PAY_CONTENT = "PAY_CONTENT";
    protected static final String PAY_NUM = "PAY_NUM";
    protected static final String PAY_PID = "PAY_PID";
    /**
     * Intent extra key for the selection JSON kept in selectJson, which is later sent as the size
     * parameter when the order is placed.
     */
    public static final String SELECT_JSON = "SELECT_JSON";
    public PayConfirmBean payConfirmBean;
    /**
     * Cart ids from the Intent, sent to both checkOrderFromCart and addOrderFromCart; toPay stops
     * with a toast when this is empty.
     */
    private String cids;
    /**
     * Id of the shown address, compared with CHECK_ADDRESS event values to detect that this very
     * address was deleted.
     */
    private String addressId;
    private int type;
    /**
     * Read only by the two-argument handlePayInfo: "1" selects ConfirmOrderProAdapter, while any
     * other value, including null, selects ConfirmOrderPickArrProAdapter.
     */
    public String goodType;
    private String order_sn = "";
    /**
     * Defaults to the empty string, so without the extra the size parameter of addOrderFromCart is
     * sent as empty rather than null.
     */
    public String selectJson = "";
    private PayDialog payDialog;
    /**
     * Number of status rechecks already fired by checkPayStatus; it starts at 0 for each activity
     * instance, and nothing in this class resets it, so the cap holds for the activity's whole
     * life.
     */
    private int count = 0;

    /**
     * Opens the screen for the given cart ids without a selection JSON, so selectJson keeps its
     * empty default.
     */
    public static void start(Context context, String content) {
        Intent intent = new Intent(context, PayConfirmActivity.class);
        intent.putExtra(PAY_CONTENT, content);
        context.startActivity(intent);
    }

    public static void start(Context context, String content, String selectJson) {
        Intent intent = new Intent(context, PayConfirmActivity.class);
        intent.putExtra(PAY_CONTENT, content);
        intent.putExtra(SELECT_JSON, selectJson);
        context.startActivity(intent);
    }

    /**
     * Without a PAY_CONTENT extra nothing is requested, cids stays null and a later toPay refuses
     * with a toast.
     */
    protected void initIntent() {
        Intent intent = getIntent();
        if (intent.getStringExtra(SELECT_JSON) != null) {
            selectJson = intent.getStringExtra(SELECT_JSON);
        }
        if (intent.getStringExtra(PAY_CONTENT) != null) {
            cids = intent.getStringExtra(PAY_CONTENT);
            //请求支付信息
            payconfirm(cids);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_payconfirm);
        // Registration and initView must come before initIntent starts the price request, because
        // the response and the events write straight into the views looked up there.
        EventBus.getDefault().register(this);
        initView();
        initIntent();
    }


    /**
     * Looks up the views and wires the four clickable ones to onClick; handlePayInfo and the
     * subscribers assume these fields are already set.
     */
    private void initView() {
        titlebar_payconfirm = (TitleBar) findViewById(R.id.titlebar_payconfirm);
        titlebar_payconfirm.setTitleTextColor(getResources().getColor(R.color.color_030303));
        titlebar_payconfirm.setTitleBarBackgroundColor(getResources().getColor(R.color.white));
        titlebar_payconfirm.setTitleBarTopViewColor(getResources().getColor(R.color.white));
        tv_isdiscount = (TextView) findViewById(R.id.tv_isdiscount);
        tv_isdiscount.setOnClickListener(this);
        iv_x = (ImageView) findViewById(R.id.iv_x);
        tv_receiver_payconfirm = (TextView) findViewById(R.id.tv_receiver_payconfirm);
        tv_phone_payconfirm = (TextView) findViewById(R.id.tv_phone_payconfirm);
        tv_address_payconfirm = (TextView) findViewById(R.id.tv_address_payconfirm);
        iv_arror_x = (ImageView) findViewById(R.id.iv_arror_x);
        rl_address_payconfirm = (RelativeLayout) findViewById(R.id.rl_address_payconfirm);
        rl_address_payconfirm.setOnClickListener(this);
        iv_x2 = (ImageView) findViewById(R.id.iv_x2);
        iv_x3 = (ImageView) findViewById(R.id.iv_x3);
        rl_addressnone_payconfirm = (RelativeLayout) findViewById(R.id.rl_addressnone_payconfirm);
        rl_addressnone_payconfirm.setOnClickListener(this);
        rv_pro_payconfirm = (RecyclerView) findViewById(R.id.rv_pro_payconfirm);
        rv_pro_payconfirm.setLayoutManager(new LinearLayoutManager(this));
        et_message_payconfirm = (EditText) findViewById(R.id.et_message_payconfirm);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_allprice_bottom = (TextView) findViewById(R.id.tv_allprice_bottom);
        rl_price = (RelativeLayout) findViewById(R.id.rl_price);
        stv_topay = (SuperTextView) findViewById(R.id.stv_topay);
        stv_topay.setOnClickListener(this);
        rl_bottombar = (RelativeLayout) findViewById(R.id.rl_bottombar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached when an address is shown; the list opens in choose mode and its pick comes
            // back as an ADDRESS_INFO event handled by getAddress.
            case R.id.rl_address_payconfirm://地址曾有
                AddressListActivity.start(this, AddressListActivity.TYPE_CHOOSE);
                break;
            case R.id.rl_addressnone_payconfirm://地址空了
                //读取保存的type
                type = Integer.parseInt(SPUtils.getString(this, "type", "1"));
                if (type == 1) {
                    AddressListActivity.start(this, AddressListActivity.TYPE_CHOOSE);
                } else if (type == 2) {
                    //进入地址列表
                    AddressListActivity.start(this, AddressListActivity.TYPE_CHOOSE);
                } else if (type == 3) {
                    //切换英文
                    Locale.setDefault(Locale.ENGLISH);
                    // Switches both the JVM default locale and the base context's resource
                    // configuration to English before opening the list, so resources read through
                    // that context afterwards resolve English strings.
                    Configuration config = getBaseContext().getResources().getConfiguration();
                    config.locale = Locale.ENGLISH;
                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                    //进入地址列表
                    AddressListActivity.start(this, AddressListActivity.TYPE_CHOOSE);
                }
                break;
            case R.id.stv_topay:
                // Blocks submission when the remark contains emoji; otherwise the remark text is
                // passed to toPay unchanged.
                if (EmojiFilter.containsEmoji(et_message_payconfirm.getText().toString())) {
                    ToastUtils.showMessage("请不要输入表情");
                    return;
                }
                // A loaded bean with a zero total is treated as a star-bean order: the dialog
                // multiplies the first product's star_beans by its num, so "50" and "2" give
                // 将扣除您100星豆？, and toPay runs only from onSure, since onDismiss does nothing. While
                // payConfirmBean is still null, the order goes straight to toPay.
                if (payConfirmBean != null && Double.valueOf(payConfirmBean.getTotal_money()) == 0) {
                    PayConfirmBean.ProductBean productBean = payConfirmBean.getProduct().get(0);
                    String star_beans = productBean.getStar_beans();
                    String num = productBean.getNum();
                    new TipDialogStartBean(this, "将扣除您" + Integer.parseInt(star_beans) * Integer.parseInt(num) + "星豆？", new TipDialogStartBean.DialogButtonClick() {
                        @Override
                        public void onSure() {
                            // The remark is read again at confirm time, so edits made while the
                            // dialog is open are included.
                            toPay(et_message_payconfirm.getText().toString());
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });

                } else {
                    toPay(et_message_payconfirm.getText().toString());
                }

                break;
            //是否同意折扣
            case R.id.tv_isdiscount:
                // Only flips the view's selected state.
                if (tv_isdiscount.isSelected()) {
                    tv_isdiscount.setSelected(false);
                } else {
                    tv_isdiscount.setSelected(true);
                }
                break;
        }
    }

    /**
     * Asks the server to price the cart ids. Only onSuccess fills the screen, and a server error
     * closes the activity. Network errors and empty data just hide the progress dialog and leave
     * the screen blank.
     */
    protected void payconfirm(String cids) {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("shop/checkOrderFromCart")
                .setParams("cids", cids)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override

                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String state) {
                        dismissProgressDialog();
                        handlePayInfo(state);
                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                        finish();
                    }
                });
    }

    /**
     * Variant that takes the selection JSON explicitly. Unlike the one-argument version, it shows
     * ￥0.0 for a star-bean order, prints the phone with no label and picks the product adapter by
     * goodType. It reads product.get(0) at the top, so the response must contain at least one
     * product.
     */
    protected void handlePayInfo(String s, String selectJson) {
        payConfirmBean = JSON.parseObject(s, PayConfirmBean.class);
        if (payConfirmBean != null) {
            addressDetial = payConfirmBean.getAddress();
            List<PayConfirmBean.ProductBean> product = payConfirmBean.getProduct();
            String total_money = payConfirmBean.getTotal_money();
            String total_num = payConfirmBean.getTotal_num();
            String show_price = product.get(0).getShow_price();
            tv_num.setText("共计" + total_num + "件，合计");
            // Double.valueOf requires total_money to be a numeric string. A zero total with
            // exactly one product whose star_beans is a positive integer counts as a star-bean
            // order, e.g. total "0" with star_beans "30" shows ￥0.0; any other zero total shows
            // the raw total.
            if (Double.valueOf(total_money) > 0) {
                tv_allprice_bottom.setText("￥" + total_money);
            } else {
                if (product.size() == 1 && !TextUtils.isEmpty(product.get(0).getStar_beans()) && Integer.valueOf(product.get(0).getStar_beans()) > 0) {
                    tv_allprice_bottom.setText("￥0.0");
                } else {
                    tv_allprice_bottom.setText("￥" + total_money);
                }

            }
            // The server's default address, if any, fills the address card and sets addressId;
            // otherwise the empty-address row is shown so the user can pick one.
            if (addressDetial != null) {
                rl_addressnone_payconfirm.setVisibility(View.GONE);
                rl_address_payconfirm.setVisibility(View.VISIBLE);
                addressId = addressDetial.getAid();
                String contact_name = addressDetial.getContact_name();
                String contact_phone = addressDetial.getContact_phone();
                String area = addressDetial.getArea();
                String address = addressDetial.getAddress();
                tv_phone_payconfirm.setText("" + contact_phone);
                tv_address_payconfirm.setText("地址：" + area + address);
                tv_receiver_payconfirm.setText("姓名：" + contact_name);
            } else {
                rl_addressnone_payconfirm.setVisibility(View.VISIBLE);
                rl_address_payconfirm.setVisibility(View.GONE);
            }
            if (product != null && product.size() > 0) {
                rv_pro_payconfirm.setLayoutManager(new LinearLayoutManager(this));
                double showPrice = Double.parseDouble(show_price);
                // The adapter set here is replaced at once by the goodType choice below, so that
                // branch decides what is displayed.
                rv_pro_payconfirm.setAdapter(new ConfirmOrderProAdapter(this, product, selectJson));
                if (goodType != null && goodType.equals("1")) {
                    rv_pro_payconfirm.setAdapter(new ConfirmOrderProAdapter(this, product, selectJson));
                } else {
                    rv_pro_payconfirm.setAdapter(new ConfirmOrderPickArrProAdapter(this, product, selectJson));
                }

            } else {
                ToastUtils.showMessage("没有读取到您的商品信息，请返回重试");
            }
        } else {
            ToastUtils.showMessage("订单数据初始化失败，请返回重试");
        }
    }

    /**
     * This is the variant called after checkOrderFromCart. It stores the parsed bean in the field
     * payConfirmBean, which the zero-total star-bean confirmation in onClick reads for orders
     * loaded through this method.
     */
    protected void handlePayInfo(String s) {
        payConfirmBean = JSON.parseObject(s, PayConfirmBean.class);
        if (payConfirmBean != null) {
            addressDetial = payConfirmBean.getAddress();
            List<PayConfirmBean.ProductBean> product = payConfirmBean.getProduct();
            String total_money = payConfirmBean.getTotal_money();
            String total_num = payConfirmBean.getTotal_num();

            tv_num.setText("共计" + total_num + "件，合计");
            // Same star-bean rule as the two-argument variant, but here the bean count itself is
            // shown, e.g. star_beans "30" gives 30星豆.
            if (Double.valueOf(total_money) > 0) {
                tv_allprice_bottom.setText("￥" + total_money);
            } else {
                if (product.size() == 1 && !TextUtils.isEmpty(product.get(0).getStar_beans()) && Integer.valueOf(product.get(0).getStar_beans()) > 0) {
                    tv_allprice_bottom.setText(product.get(0).getStar_beans() + "星豆");
                } else {
                    tv_allprice_bottom.setText("￥" + total_money);
                }

            }

            if (addressDetial != null) {
                rl_addressnone_payconfirm.setVisibility(View.GONE);
                rl_address_payconfirm.setVisibility(View.VISIBLE);
                addressId = addressDetial.getAid();
                String contact_name = addressDetial.getContact_name();
                String contact_phone = addressDetial.getContact_phone();
                String area = addressDetial.getArea();
                String address = addressDetial.getAddress();
                // Here the phone carries a label and is shown in full, while getAddress masks its
                // middle digits.
                tv_phone_payconfirm.setText("联系电话：" + contact_phone);
                tv_address_payconfirm.setText("地址：" + area + address);
                tv_receiver_payconfirm.setText("姓名：" + contact_name);
            } else {
                rl_addressnone_payconfirm.setVisibility(View.VISIBLE);
                rl_address_payconfirm.setVisibility(View.GONE);
            }
            if (product != null && product.size() > 0) {
                rv_pro_payconfirm.setLayoutManager(new LinearLayoutManager(this));
                // This variant always uses ConfirmOrderProAdapter, whatever goodType holds, and
                // passes it the selectJson field.
                rv_pro_payconfirm.setAdapter(new ConfirmOrderProAdapter(this, product, selectJson));
            } else {
                ToastUtils.showMessage("没有读取到您的商品信息，请返回重试");
            }
        } else {
            ToastUtils.showMessage("订单数据初始化失败，请返回重试");
        }
    }


    /**
     * Places the order for the priced cart ids with content as the remark. It needs non-empty cids
     * and a chosen address; otherwise it shows a toast and sends nothing.
     */
    protected void toPay(String content) {
        if (XStringUtils.isEmpty(cids)) {
            ToastUtils.showMessage("订单信息初始化失败，请返回重试");
            return;
        }
        if (addressDetial == null) {
            ToastUtils.showMessage("请选择地址信息");
            return;
        }
        showprogressDialog();
        // The aid comes from the address in addressDetial at the moment of the click, and size
        // carries selectJson, which is empty when no selection extra was passed.
        new XRetrofitUtils.Builder()
                .setUrl("shop/addOrderFromCart")
                .setParams("cids", cids)
                .setParams("aid", addressDetial.getAid())
                .setParams("remark", content)
                .setParams("size", selectJson)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override

                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String state) {
                        dismissProgressDialog();
                        OrderConfirmBean orderConfirmBean = JSON.parseObject(state, OrderConfirmBean.class);
                        // The order number goes into PayConfirmProActivity's static order_sn. This
                        // is state shared with checkPayStatus and payFail, which read it later, so
                        // it must be set before either of them runs.
                        PayConfirmProActivity.order_sn = orderConfirmBean.getOrder_sn();
                        // An is_dzf of 1 opens the PayDialog with the raw response so the user can
                        // pay. Any other value posts NOTIFY_PAY_SUCCESS, which this activity's own
                        // paySuccess receives and turns into a status check.
                        if (orderConfirmBean.getIs_dzf() == 1) {
                            payDialog = new PayDialog(PayConfirmActivity.this, state);
                            payDialog.show();
                        } else {
                            EventBus.getDefault().post(new EventBusBundle("NOTIFY_PAY_SUCCESS", ""));
                        }


                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        // A server error only hides the progress dialog; the screen stays, so the
                        // user can press pay again.
                        dismissProgressDialog();
                    }
                });
    }

    //订阅方法，地址被删除时清空地址
    @Subscribe
    public void checkDelete(EventBusBundle event) {
        // Every EventBusBundle reaches every subscriber method here, so each one filters by key.
        // Only the deletion of the address currently shown clears it, after which toPay asks for a
        // new address.
        if (event.getKey().equals("CHECK_ADDRESS")) {
            if (event.getValues().equals(addressId)) {
                addressDetial = null;
                rl_addressnone_payconfirm.setVisibility(View.VISIBLE);
                rl_address_payconfirm.setVisibility(View.GONE);
            }
        }
    }

    //订阅方法，刷新地址
    @Subscribe
    public void getAddress(EventBusBundle event) {
        // Replaces the current address with the parcelable from the event's bundle. The display
        // differs from handlePayInfo: the name and address get no label, and the phone goes
        // through XStringUtils.hidePhoneMiddle.
        if (event.getKey().equals("ADDRESS_INFO")) {
            Bundle addressBundle = event.getBundle();
            addressDetial = addressBundle.getParcelable("ADDRESS_INFO");
            String address = addressDetial.getAddress();
            String area = addressDetial.getArea();
            addressId = addressDetial.getAid();
            String contact_name = addressDetial.getContact_name();
            String contact_phone = addressDetial.getContact_phone();
            tv_receiver_payconfirm.setText(contact_name);
            tv_address_payconfirm.setText(area + address);
            tv_phone_payconfirm.setText(XStringUtils.hidePhoneMiddle(contact_phone));
            rl_address_payconfirm.setVisibility(View.VISIBLE);
            rl_addressnone_payconfirm.setVisibility(View.GONE);
        }

    }

    //订阅方法，关闭页面
    @Subscribe
    public void finishPay(EventBusBundle event) {
        // Lets another screen close this one by posting FINISH_PAY.
        if (event.getKey().equals("FINISH_PAY")) {
            finish();
        }
    }

    //订阅方法，支付成功
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void paySuccess(EventBusBundle event) {
        // Runs on the main thread because it touches the dialog. payDialog can still be null when
        // toPay posted the event itself without opening a dialog.
        if (event.getKey().equals("NOTIFY_PAY_SUCCESS")) {
            if (payDialog != null) {
                payDialog.dismiss();
            }
            checkPayStatus();
        }
    }

    //订阅方法，支付失败
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payFail(EventBusBundle event) {
        // Sends the static order_sn to the failure screen and closes this one.
        if (event.getKey().equals("NOTIFY_PAY_FAIL")) {
            if (payDialog != null) {
                payDialog.dismiss();
            }
            PayFailActivity.start(this, PayConfirmProActivity.order_sn);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the bus from delivering events to this destroyed activity and its
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Polls the status of the order in the static order_sn. Status "3" schedules another check,
     * "2" shows an out-of-stock toast and keeps the screen, and any other status opens
     * PaySuccessActivity and closes this one. The failure callbacks are empty, so a failed request
     * silently ends the polling.
     */
    private void checkPayStatus() {
        new XRetrofitUtils.Builder()
                .setUrl("User/checkOrderStatus")
                .setParams("sn", PayConfirmProActivity.order_sn)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onSuccess(String state) {
                        AppPayCheckOrderBean appPayCheckOrderBean = JSON.parseObject(state, AppPayCheckOrderBean.class);
                        if (appPayCheckOrderBean.getStatus().equals("3")) {
                            //未完成时，每2秒重查，最多7次
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer's background thread. With count starting
                                    // at 0, the first "3" answer plus at most seven rechecks gives
                                    // up to eight requests; after that, a further "3" schedules a
                                    // task that does nothing, and the screen stays as it is.
                                    if (count < 7) {
                                        checkPayStatus();
                                        count++;
                                    }
                                }
                            }, 2 * 1000);
                            return;
                        } else if(appPayCheckOrderBean.getStatus().equals("2")){
                            ToastUtils.showMessage("库存不足！");
                            return;
                        }
                        // Any status other than "3" or "2" is treated as paid, and the order
                        // number is handed to the success screen before this one closes.
                        String pay = PayConfirmProActivity.order_sn;
                        Log.e("SuccessPay", "支付成功！pay  " + pay);
                        PaySuccessActivity.start(PayConfirmActivity.this, pay);
                        finish();
                    }

                    @Override
                    public void onNoData() {

                    }

                    @Override
                    public void onServerError() {

                    }
                });
    }

}

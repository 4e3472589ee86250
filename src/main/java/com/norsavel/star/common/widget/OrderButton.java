/*
 * Inflates a row of order action buttons and shows one of five LinearLayout groups at a time,
 * picked by an integer type from the OrderButton XML attribute or from setOrderType. Each button
 * opens a confirmation or info dialog, or starts the logistics screen. A confirmed action posts
 * the stored oid to "Order/state" or "Order/delete" through XRetrofitUtils, and a successful
 * request shows a toast and posts an EventBusBundle carrying OrderListActivityx.NOTIFY_ORDER. The
 * click handlers read oid, payInfo and express_num only when tapped, so the host must call the
 * setters first, and the pay button needs the context to be an OrderListActivityx.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.dialog.PayDialog;
import com.norsavel.star.common.dialog.PaybackDialog;
import com.norsavel.star.common.dialog.TipDialog;
import com.norsavel.star.common.dialog.TipDialog5;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.star.mine.order.OrderListActivityx;
import com.norsavel.star.star.mine.order.ViewLogisticsActivity;
import com.norsavel.star.star.pay.OrderConfirmBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderButton extends RelativeLayout {


    private static final int TYPE_DAIFUKUAN = 1;
    private static final int TYPE_DAIFAHUO = 2;
    private static final int TYPE_YISHOUHUO = 4;
    private static final int TYPE_YIWANCHENG = 5;
    private static final int TYPE_DAISHOUHUO = 3;
    /**
     * Button groups in the order the constructor adds them; show makes index i visible only when
     * the type equals i + 1, so this order fixes what each type number means.
     */
    private List<LinearLayout> lists = new ArrayList<>();
    private LinearLayout ll_dafukuan;
    private SuperTextView stv_cancel;
    private SuperTextView stv_pay;
    private LinearLayout ll_daishouhuo;
    private SuperTextView stv_shouhuo;
    private LinearLayout ll_yiwancheng;
    private SuperTextView stv_shanchu;
    private SuperTextView stv_payback1;
    private SuperTextView stv_payback2;
    private SuperTextView stv_payback3;
    private SuperTextView stv_wuliu3;
    private LinearLayout ll_daifahuo;
    private LinearLayout ll_quxiao;
    private SuperTextView stv_shanchu2;
    /**
     * Order id sent with every cancel, confirm and delete request; it stays empty until setOid is
     * called.
     */
    String oid = "";
    /**
     * JSON text that the pay click parses into an OrderConfirmBean; while it is empty, the pay
     * click only shows a toast.
     */
    String payInfo = "";
    /**
     * Filled on each pay click from the parsed bean and handed to the host activity.
     */
    private String order_sn;

    public OrderButton(Context context) {
        this(context, null);
    }

    public OrderButton(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this view, so the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.weight_orderbutton, this, true);
        ll_dafukuan = (LinearLayout) findViewById(R.id.ll_dafukuan);
        stv_cancel = (SuperTextView) findViewById(R.id.stv_cancel);
        stv_pay = (SuperTextView) findViewById(R.id.stv_pay);
        ll_daishouhuo = (LinearLayout) findViewById(R.id.ll_daishouhuo);
        stv_shouhuo = (SuperTextView) findViewById(R.id.stv_shouhuo);
        ll_yiwancheng = (LinearLayout) findViewById(R.id.ll_yiwancheng);
        stv_shanchu = (SuperTextView) findViewById(R.id.stv_shanchu);
        stv_payback1 = (SuperTextView) findViewById(R.id.stv_payback1);
        stv_payback2 = (SuperTextView) findViewById(R.id.stv_payback2);
        stv_payback3 = (SuperTextView) findViewById(R.id.stv_payback3);
        stv_wuliu3 = (SuperTextView) findViewById(R.id.stv_wuliu3);
        ll_daifahuo = (LinearLayout) findViewById(R.id.ll_daifahuo);
        ll_quxiao = (LinearLayout) findViewById(R.id.ll_quxiao);
        stv_shanchu2 = (SuperTextView) findViewById(R.id.stv_shanchu2);
        // Type mapping from this order: 1 shows ll_dafukuan, 2 ll_daifahuo, 3 ll_daishouhuo, 4
        // ll_yiwancheng and 5 ll_quxiao.
        lists.add(ll_dafukuan);
        lists.add(ll_daifahuo);
        lists.add(ll_daishouhuo);
        lists.add(ll_yiwancheng);
        lists.add(ll_quxiao);
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.OrderButton, defStyleAttr, 0);
        // Reads the first attribute of the OrderButton styleable, defaulting to 0; with no value
        // set, for example from the one-argument constructor, type 0 hides every group.
        int type = typedArray.getInt(0, 0);
        show(type);
        // Recycled right after the single read, because nothing later uses the TypedArray.
        typedArray.recycle();
        stv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onSure acts, calling cancelOrder; dismissing the dialog leaves the order
                // unchanged.
                new TipDialog(context, "是否取消订单", new TipDialog.DialogButtonClick() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onSure() {

                        cancelOrder();
                    }
                });
            }
        });
        stv_pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap before setPayInfo has supplied data.
                if (!XStringUtils.isEmpty(payInfo)) {
                    // Closes any pay dialog that PayDialog still holds before getInstance opens
                    // one for this order.
                    if (PayDialog.getPayDialog() != null) {
                        PayDialog.getPayDialog().dismiss();
                    }
                    PayDialog.getInstance(context, payInfo).show();
                    // The order_sn from the pay info goes to the host through setOrderSn, and the
                    // cast throws ClassCastException if the view sits in any other context.
                    OrderConfirmBean orderConfirmBean = JSON.parseObject(payInfo, OrderConfirmBean.class);
                     order_sn = orderConfirmBean.getOrder_sn();
                    ((OrderListActivityx) context).setOrderSn(order_sn);
                } else {
                    ToastUtils.showMessage("支付信息初始化中，请稍后再试");
                }

            }
        });
        stv_shouhuo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses TipDialog5 instead of TipDialog; only onSure calls confirmOrder.
                new TipDialog5(context, "是否确认收货", new TipDialog5.DialogButtonClick() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onSure() {
                        confirmOrder();
                    }
                });
            }
        });
        // Delete needs a confirmation; only onSure calls deleteOrder.
        stv_shanchu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog(context, "是否删除该订单", new TipDialog.DialogButtonClick() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onSure() {
                        deleteOrder();
                    }
                });
            }
        });
        // Second delete button in another group, with the same confirmation and the same
        // deleteOrder call.
        stv_shanchu2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog(context, "是否删除该订单", new TipDialog.DialogButtonClick() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onSure() {
                        deleteOrder();
                    }
                });

            }
        });
        stv_payback1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // kefuPhone is a static field on OrderListActivityx; while it is empty, the tap
                // shows a toast instead of the dialog.
                if (XStringUtils.isEmpty(OrderListActivityx.kefuPhone)) {
                    ToastUtils.showMessage("正在获取客服电话，请稍后");
                } else {
                    // PaybackDialog gets the phone number, and both of its callbacks do nothing
                    // here.
                    new PaybackDialog(context, OrderListActivityx.kefuPhone, new PaybackDialog.DialogButtonClick() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onSure() {
                        }
                    });
                }
            }
        });
        // Same behavior as stv_payback1, for the button in another group.
        stv_payback2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XStringUtils.isEmpty(OrderListActivityx.kefuPhone)) {
                    ToastUtils.showMessage("正在获取客服电话，请稍后");
                } else {
                    new PaybackDialog(context, OrderListActivityx.kefuPhone, new PaybackDialog.DialogButtonClick() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onSure() {
                        }
                    });
                }
            }
        });
        // Same behavior as stv_payback1, for a third group.
        stv_payback3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XStringUtils.isEmpty(OrderListActivityx.kefuPhone)) {
                    ToastUtils.showMessage("正在获取客服电话，请稍后");
                } else {
                    new PaybackDialog(context, OrderListActivityx.kefuPhone, new PaybackDialog.DialogButtonClick() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onSure() {
                        }
                    });
                }
            }
        });
        stv_wuliu3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes express_num as it is at tap time, which is "" until setExpress_num is
                // called.
                ViewLogisticsActivity.start(context, express_num);

            }
        });

    }

    /**
     * Walks all five groups, e.g. type 3 makes index 2 (ll_daishouhuo) VISIBLE and the other four
     * GONE; 0, negatives and values above 5 match no index and hide every group.
     */
    private void show(int type) {
        for (int i = 0; i < lists.size(); i++) {
            if (type == i + 1) {
                lists.get(i).setVisibility(VISIBLE);
            } else {
                lists.get(i).setVisibility(GONE);
            }
        }

    }

    /**
     * Lets a caller switch groups after construction, e.g. when the view is reused for another
     * order.
     */
    public void setOrderType(int type) {
        show(type);
    }

    /**
     * Sends status "5" with oid; the three error callbacks are empty, so failures show nothing and
     * post no event.
     */
    private void cancelOrder() {
        new XRetrofitUtils.Builder()
                .setUrl("Order/state")
                .setParams("status", "5")
                .setParams("oid", oid)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        ToastUtils.showMessage("取消成功");
                        // On success, NOTIFY_ORDER is posted so the order list reloads.
                        EventBus.getDefault().post(new EventBusBundle(OrderListActivityx.NOTIFY_ORDER));
                    }

                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onNoData() {

                    }
                });

    }

    /**
     * Same request as cancelOrder but with status "4"; on success it toasts and posts
     * NOTIFY_ORDER, and failures show nothing.
     */
    private void confirmOrder() {
        new XRetrofitUtils.Builder()
                .setUrl("Order/state")
                .setParams("status", "4")
                .setParams("oid", oid)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        ToastUtils.showMessage("确认成功");
                        EventBus.getDefault().post(new EventBusBundle(OrderListActivityx.NOTIFY_ORDER));
                    }

                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onNoData() {

                    }
                });
    }

    /**
     * Deletes by oid on Order/delete and posts NOTIFY_ORDER on success so lists reload.
     */
    private void deleteOrder() {
        // Unlike the state calls, this request carries only oid and no status.
        new XRetrofitUtils.Builder()
                .setUrl("Order/delete")
                .setParams("oid", oid)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        ToastUtils.showMessage("删除成功");
                        EventBus.getDefault().post(new EventBusBundle(OrderListActivityx.NOTIFY_ORDER));
                    }

                    @Override
                    public void onServerError() {

                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onNoData() {

                    }
                });
    }

    /**
     * Must be called before any cancel, confirm or delete tap, since each request reads this field
     * when it is built.
     */
    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * Replaces the JSON the next pay tap will parse and show.
     */
    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
    /**
     * Sets the number the logistics button passes to ViewLogisticsActivity.
     */
    public void setExpress_num(String express_num) {
        this.express_num = express_num;
    }

    /**
     * Declared after its setter but initialised with the other fields, so it starts as "".
     */
    String express_num = "";
}

/*
 * Hosts the order screens as six tabs: a ViewPager of OrderAllFragment subclasses, one per status
 * filter, with a MagicIndicator title bar bound to it. Pages and tab names are built in matching
 * order: 全部, 待付款, 待发货, 待收货, 已完成, 已失效. Between onCreate and onDestroy the activity listens on
 * EventBus. A NOTIFY_ORDER event reloads every tab, and pay success or failure closes the pay
 * dialog, switches to the matching tab, reloads it and opens a result screen. At start it also
 * fetches server config into the static kefuPhone.
 */
package com.norsavel.star.star.mine.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.dialog.PayDialog;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.DisplayUtils;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.star.pay.PayFailActivity;
import com.norsavel.star.star.pay.PaySuccessActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class OrderListActivityx extends BaseActivity {


    /**
     * Opens on the first tab, 全部, since itemCode defaults to 0.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, OrderListActivityx.class);
        context.startActivity(starter);
    }

    /**
     * position picks the initial tab by index, 0 to 5 in initTabName order; ViewPager clamps a
     * value outside that range.
     */
    public static void start(Context context, int position) {
        Intent starter = new Intent(context, OrderListActivityx.class);
        starter.putExtra("itemCode", position);
        context.startActivity(starter);
    }

    private MagicIndicator tablayout_orderx;
    private ViewPager vp_orderx;
    private int itemCode = 0;

    private List<Fragment> lists;
    private OrderAllFragment orderAllFragment;

    private OrderDSHFragment orderDSHFragment;
    private OrderDFHFragment orderDFHFragment;
    private OrderDFKFragment orderDFKFragment;
    private OrderYWCFragment orderYWCFragment;
    private OrderYSHFragment orderYSHFragment;
    /**
     * Order number passed to the pay result screens; it stays null until setOrderSn is called.
     */
    private String order_sn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);

        //注册EventBus
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_orderx);

        initView();
        getKeFuPhone();

    }

    private void initView() {
        vp_orderx = (ViewPager) findViewById(R.id.vp_orderx);
        itemCode = getIntent().getIntExtra("itemCode", 0);
        lists = new ArrayList<>();
        // After the activity is recreated, the FragmentManager may already hold these tabs.
        // Reusing them keeps the fields pointing at the fragments on screen, so refresh and
        // initList reach the visible lists.
        orderAllFragment = restoredOr(new OrderAllFragment());
        orderDFKFragment = restoredOr(new OrderDFKFragment());
        orderDFHFragment = restoredOr(new OrderDFHFragment());
        orderDSHFragment = restoredOr(new OrderDSHFragment());
        orderYWCFragment = restoredOr(new OrderYWCFragment());
        orderYSHFragment = restoredOr(new OrderYSHFragment());


        // Page order must match initTabName (statuses 0, 1, 2, 3, 4 and 6), because paySuccess and
        // payFail switch to indexes 2 and 1.
        lists.add(orderAllFragment);
        lists.add(orderDFKFragment);
        lists.add(orderDFHFragment);
        lists.add(orderDSHFragment);
        lists.add(orderYWCFragment);
        lists.add(orderYSHFragment);

        OrderVpAdapter orderVpAdapter = new OrderVpAdapter(getSupportFragmentManager(), lists);
        vp_orderx.setAdapter(orderVpAdapter);

        // Declared final so the anonymous navigator adapter can read it.
        final List<String> tabNames = initTabName();

        tablayout_orderx = (MagicIndicator) findViewById(R.id.tablayout_orderx);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabNames == null ? 0 : tabNames.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_9B9B9B));
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                colorTransitionPagerTitleView.setText(tabNames.get(index));
                colorTransitionPagerTitleView.setTextSize(12);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; ViewPagerHelper.bind below moves the
                        // indicator when the page is swiped.
                        vp_orderx.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below: 11dp converted to
                // pixels.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(getResources().getColor(R.color.color_F54B64));
                linePagerIndicator.setLineWidth(DisplayUtils.dip2px(context, 11));
                return linePagerIndicator;
            }
        });

        tablayout_orderx.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tablayout_orderx, vp_orderx);

        // Set after the bind so the indicator starts on the same tab as the pager.
        vp_orderx.setCurrentItem(itemCode);


    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restoredOr(T created) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f.getClass() == created.getClass()) {
                    return (T) f;
                }
            }
        }
        return created;
    }

    private List<String> initTabName() {
        List<String> tabNames = new ArrayList<>();
        tabNames.add("全部");
        tabNames.add("待付款");
        tabNames.add("待发货");
        tabNames.add("待收货");
        tabNames.add("已完成");
        tabNames.add("已失效");
        return tabNames;
    }

    public final static String NOTIFY_ORDER = "NOTIFY_ORDER";

    /**
     * EventBus delivers each EventBusBundle to all three subscriber methods here, and each one
     * acts only on its own key.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyOrders(EventBusBundle eventBusBundle){
        if (eventBusBundle.getKey().equals(NOTIFY_ORDER)){
            //MainThread线程中进行刷新操作。
            if (lists != null && lists.size() > 0){
                orderAllFragment.refresh();
                orderDFHFragment.refresh();
                orderDFKFragment.refresh();
                orderDSHFragment.refresh();
                orderYWCFragment.refresh();
                orderYSHFragment.refresh();
            }
        }
    }
    @Override
    protected void onDestroy() {
        //注销EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static String kefuPhone = "";
    /**
     * kefuPhone is cleared first, so it holds "" until this request succeeds and stays "" if no
     * "assistant_phone" option comes back. If several entries match, the last one wins.
     */
    private void getKeFuPhone() {
        kefuPhone = "";
        // Each of the four callbacks dismisses this dialog, whatever the outcome.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("public/config")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        List<OptionBean> json = JSON.parseArray(result, OptionBean.class);
                        for (int i = 0; i < json.size(); i++) {
                            if (json.get(i).getOption_name().equals("assistant_phone")) {
                                kefuPhone = json.get(i).getOption_value();
                            }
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

    public void setOrderSn(String order_sn) {
        this.order_sn = order_sn;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void paySuccess(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("NOTIFY_PAY_SUCCESS")) {
            Log.e("SuccessPay", "支付成功！");
            // PayDialog is reached through a static accessor and is dismissed only when one
            // exists.
            if (PayDialog.getPayDialog() != null) {
                PayDialog.getPayDialog().dismiss();
            }
            // The tab is shown first, so that its page exists when its list is reloaded.
            vp_orderx.setCurrentItem(2);
            // initList builds a new ListManager, so the 待发货 tab reloads with fresh data.
            orderDFHFragment.initList();
            // order_sn is null if setOrderSn was never called.
            PaySuccessActivity.start(OrderListActivityx.this, order_sn);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payFail(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("NOTIFY_PAY_FAIL")) {
            Log.e("SuccessPay", "支付失败！");
            if (PayDialog.getPayDialog() != null) {
                PayDialog.getPayDialog().dismiss();
            }
            // The 待付款 tab at index 1 is shown and reloaded, then the failure screen opens with
            // order_sn.
            vp_orderx.setCurrentItem(1);
            orderDFKFragment.initList();
            PayFailActivity.start(OrderListActivityx.this, order_sn);
        }
    }
}

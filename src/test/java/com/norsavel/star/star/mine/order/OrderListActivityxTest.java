/*
 * Seeds five orders for user "1" with different statuses, creation times and one express number.
 * Each test then opens the order list from the mine tab through the Payments helper. A row is
 * found by its order-number text inside a tab's fragment, looked up by the "android:switcher" tag
 * that FragmentPagerAdapter gives each page. Tests check the label for each status and the server
 * status after each row action. They also check that a recreated list still reloads on an order
 * notice, that payment is tied to the tapped row, and parcel tracking. The whole class runs on a
 * 4000dp-tall screen.
 */
package com.norsavel.star.star.mine.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.dialog.PayDialog;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.pay.PaySuccessActivity;
import com.norsavel.star.star.pay.Payments;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My orders: the tabs by status, the actions on an order, paying from the list and tracking a parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class OrderListActivityxTest {
    private StubServer server;
    private Payments screens;
    private MainActivity main;

    @Before
    public void setUp() {
        server = StubServer.start();
        screens = new Payments();
        logIn(server, "1");
        // Creation times are in seconds before now: order 1 is 60 s old, 2 is 30 s, 3 is a day, 4
        // is five days and 5 is two hours.
        long now = System.currentTimeMillis() / 1000;
        add("1", "1", now - 60, "107", "定制帆布包", "47.00", "");
        add("2", "1", now - 30, "101", "星光应援手灯", "79.00", "");
        add("3", "3", now - 86400, "102", "巡演纪念T恤", "119.00", "SF1029384756");
        add("4", "4", now - 5 * 86400, "105", "新专辑《星河》预售", "118.00", "");
        // Order 5 is unpaid but two hours old, so the list shows it as expired and its server
        // status becomes "6". Order 1, at 60 s, stays payable.
        add("5", "1", now - 7200, "104", "限量应援徽章套装", "55.00", "");
    }

    @After
    public void tearDown() {
        screens.closeAll();
        server.stop();
    }

    /**
     * Builds an order from a template with a single line item and fills in its fields. The line
     * price equals the total. The order is appended to the server's orders under its lock.
     */
    private void add(String id, String status, long created, String pid, String title, String total, String express) {
        JSONObject order = JSONObject.parseObject("{\"lines\":[{\"title\":\"\",\"desc\":\"\",\"thumb\":\"\",\"num\":1,\"size\":\"\","
                + "\"pack_name\":\"\"}],\"express_fee\":\"0.00\",\"star_beans\":0,\"remark\":\"\"}");
        order.put("id", id);
        // For example, id "2" gives "20260101000002", the number the payment test asserts.
        order.put("order_sn", "2026010100000" + id);
        order.put("user_id", "1");
        order.put("status", status);
        order.put("created", created);
        order.put("total", total);
        order.put("express_num", express);
        JSONObject line = order.getJSONArray("lines").getJSONObject(0);
        line.put("pid", pid);
        line.put("title", title);
        line.put("price", total);
        synchronized (server) {
            server.data().getJSONArray("orders").add(order);
        }
    }

    private JSONObject order(String id) {
        return Payments.row(server, "orders", "id", id);
    }

    /** The order list from the mine tab, its first tab loaded. */
    private OrderListActivityx openFromTheMineTab() {
        main = screens.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_five_bottombar).performClick();
        main.findViewById(R.id.tv_order_mine).performClick();
        OrderListActivityx list = screens.launch(OrderListActivityx.class);
        // Also waits for the static kefuPhone, which loads separately from the rows.
        assertTrue(waitFor(() -> row(list, 0, "1") != null && !OrderListActivityx.kefuPhone.isEmpty()));
        return list;
    }

    /** The page of one tab. */
    private static View tab(OrderListActivityx list, int position) {
        // Follows the tag pattern android:switcher:<pager id>:<position>.
        return list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_orderx + ":" + position).getView();
    }

    /** The row of order id in a tab, or null. */
    private static View row(OrderListActivityx list, int position, String id) {
        View page = tab(list, position);
        View sn = page == null ? null : findText(page, "订单编号：2026010100000" + id);
        // Takes the parent of the order-number text as the row. Returns null when the tab's page
        // has no view yet or the text is not found.
        return sn == null ? null : (View) sn.getParent();
    }

    /**
     * Confirms the most recently shown tip dialog.
     */
    private static void sure() {
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_sure_tip).performClick();
    }

    @Test
    public void listsTheOrdersByStatusAndARowOpensItsPage() {
        OrderListActivityx list = openFromTheMineTab();
        View all = tab(list, 0);
        assertTrue(showsText(row(list, 0, "1"), "等待买家付款") && showsText(row(list, 0, "1"), "定制帆布包"));
        assertTrue(showsText(row(list, 0, "3"), "卖家已发货"));
        assertTrue(showsText(row(list, 0, "4"), "已完成"));
        assertTrue(showsText(row(list, 0, "5"), "已失效"));
        assertEquals("6", order("5").getString("status"));
        // Order 1 has one item, and its total is ￥47.00.
        assertTrue(showsText(all, "共1件商品 合计: ") && showsText(all, "￥47.00"));
        assertEquals("400-820-1234", OrderListActivityx.kefuPhone);

        findText(list.findViewById(R.id.tablayout_orderx), "待收货").performClick();
        // Tab 3, "待收货", holds the shipped order 3 but not the unpaid order 1.
        assertTrue(waitFor(() -> row(list, 3, "3") != null));
        assertNull(row(list, 3, "1"));
        findText(list.findViewById(R.id.tablayout_orderx), "待发货").performClick();
        // No seeded order is waiting to ship, so tab 2 shows its empty view.
        assertTrue(waitFor(() -> tab(list, 2).findViewById(R.id.search_no_view).isShown()));
        assertTrue(showsText(tab(list, 2), "暂无相关订单"));
        findText(list.findViewById(R.id.tablayout_orderx), "全部").performClick();
        assertFalse(all.findViewById(R.id.search_no_view).isShown());

        row(list, 0, "3").performClick();
        Intent page = screens.waitForStart(WebViewActivity.class);
        // Tapping a row opens WebViewActivity with the detail URL for that order's id.
        assertEquals(new CommonUrl().orderDetial("3"), page.getStringExtra("URL"));
    }

    @Test
    public void aListTheSystemRecreatedStillReloadsOnAnOrderNotice() {
        ActivityController<OrderListActivityx> controller = Robolectric.buildActivity(OrderListActivityx.class).setup().visible();
        assertTrue(waitFor(() -> row(controller.get(), 0, "1") != null));
        // After recreate, the new instance must still receive NOTIFY_ORDER from the default
        // EventBus and reload, so that order 6, added only to the server, appears.
        controller.recreate();
        OrderListActivityx list = controller.get();
        assertTrue(waitFor(() -> row(list, 0, "1") != null));
        add("6", "1", System.currentTimeMillis() / 1000, "102", "巡演纪念T恤", "119.00", "");
        EventBus.getDefault().post(new EventBusBundle(OrderListActivityx.NOTIFY_ORDER));
        assertTrue(waitFor(() -> row(list, 0, "6") != null));
        // This controller was not launched through the helper, so tearDown would not close it.
        controller.pause().stop().destroy();
    }

    @Test
    public void cancelsConfirmsDeletesAndAsksForARefundAsTheListReloads() {
        OrderListActivityx list = openFromTheMineTab();
        row(list, 0, "1").findViewById(R.id.stv_cancel).performClick();
        sure();
        assertTrue(waitFor(() -> row(list, 0, "1") != null && showsText(row(list, 0, "1"), "交易关闭")));
        // Cancelling sets status "5", and the row shows 交易关闭.
        assertEquals("5", order("1").getString("status"));
        // The list's reload is not the ticket tab's: the mine tab stays behind the list.
        assertTrue(main.findViewById(R.id.tv_order_mine).isShown());

        row(list, 0, "3").findViewById(R.id.stv_shouhuo).performClick();
        sure();
        // Confirming receipt moves order 3 from status "3" to "4".
        assertTrue(waitFor(() -> "4".equals(order("3").getString("status"))));
        assertTrue(waitFor(() -> showsText(row(list, 0, "3"), "已完成")));

        row(list, 0, "4").findViewById(R.id.stv_payback3).performClick();
        // The refund button on order 4 opens a dialog that shows the service phone loaded at
        // start.
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "400-820-1234"));
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_ok_payback).performClick();
        row(list, 0, "4").findViewById(R.id.stv_shanchu).performClick();
        sure();
        // Deleting removes the order from the server and its row from the list.
        assertTrue(waitFor(() -> order("4") == null && row(list, 0, "4") == null));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderThatExpiredMeanwhileIsNotCancelled() {
        OrderListActivityx list = openFromTheMineTab();
        // Making order 1 an hour old before the cancel makes the server refuse it and mark the
        // order "6".
        order("1").put("created", System.currentTimeMillis() / 1000 - 3600);
        row(list, 0, "1").findViewById(R.id.stv_cancel).performClick();
        sure();
        assertTrue(waitFor(() -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("6", order("1").getString("status"));
    }

    @Test
    public void paysTheOrderWhosePayButtonWasTapped() {
        OrderListActivityx list = openFromTheMineTab();
        row(list, 0, "1").findViewById(R.id.stv_pay).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // The first pay dialog carries order 1's number and is closed before the next tap.
        assertTrue(showsText(first.getWindow().getDecorView(), "2026010100000" + "1"));
        first.findViewById(R.id.iv_cart_dialog_close).performClick();

        row(list, 0, "2").findViewById(R.id.stv_pay).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // The second tap must build a new PayDialog for order 2 rather than reuse the first one.
        assertTrue(second instanceof PayDialog && second != first);
        assertTrue(showsText(second.getWindow().getDecorView(), "20260101000002") && showsText(second.getWindow().getDecorView(), "￥79.00"));
        WXAPIFactory.answerPaid(true);
        second.findViewById(R.id.btn_pay_dialog_sure).performClick();
        assertTrue(waitFor(() -> "2".equals(order("2").getString("pay_type"))));
        // Only the order that was paid gets a pay_type; order 1 is left untouched.
        assertNull(order("1").getString("pay_type"));
        assertTrue(server.notifyPaid("20260101000002"));
        screens.weChatAnswers();
        Intent success = screens.waitForStart(PaySuccessActivity.class);
        assertEquals("20260101000002", success.getStringExtra("ORDER_SN"));
        // Once paid, order 2 shows up in tab 2, while order 1 keeps status "1".
        assertTrue(waitFor(() -> row(list, 2, "2") != null));
        assertEquals("1", order("1").getString("status"));
    }

    @Test
    public void tracksTheParcelOfAShippedOrder() {
        OrderListActivityx list = openFromTheMineTab();
        row(list, 0, "3").findViewById(R.id.stv_wuliu3).performClick();
        // Picks up the tracking page started for order 3's SF number.
        ViewLogisticsActivity parcel = screens.launch(ViewLogisticsActivity.class);
        View screen = parcel.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(screen, "顺丰速运")));
        assertTrue(showsText(screen, "官方电话：95338") && showsText(screen, "SF1029384756"));
        assertTrue(showsText(screen, "快件已到达浦东新区世纪大道营业点"));

        JSONArray orders = server.data().getJSONArray("orders");
        synchronized (server) {
            // Gives the third order row a number the server has no tracking for. Opening the
            // tracking page with it directly then expects the no-information toast.
            orders.getJSONObject(2).put("express_num", "YT0000000000");
        }
        screens.launch(ViewLogisticsActivity.class, new Intent().putExtra(ViewLogisticsActivity.EXPRESS_NUM, "YT0000000000"));
        assertTrue(waitFor(() -> "暂无物流信息".equals(ShadowToast.getTextOfLatestToast())));
    }
}

package com.norsavel.star.star.pay;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.dialog.PayDialog;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.mine.address.list.AddressListActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Checking out the cart and paying the order in the pay dialog. */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmActivityTest {
    private StubServer server;
    private Payments screens;

    @Before
    public void setUp() {
        server = StubServer.start();
        screens = new Payments();
        logIn(server, "1");
    }

    @After
    public void tearDown() {
        screens.closeAll();
        server.stop();
    }

    /**
     * Looks up the goods row by pid in the server data, so tests can read or change price, stock
     * or sold.
     */
    private JSONObject goods(String pid) {
        return Payments.row(server, "goods", "pid", pid);
    }

    /** The cart tab with the hand lights (cart line 1: two, pink) chosen, sent to the confirm screen. */
    private PayConfirmActivity confirmTheHandLights() {
        MainActivity main = screens.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_four_bottombar).performClick();
        View cart = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(cart, "星光应援手灯")));
        // Climbs from the product name to its ll_first_item_view, and then two levels higher to
        // reach the ll_choose tick for that cart line.
        View row = findText(cart, "星光应援手灯");
        while (row.getId() != R.id.ll_first_item_view) row = (View) row.getParent();
        ((View) row.getParent().getParent()).findViewById(R.id.ll_choose).performClick();
        main.findViewById(R.id.stv_confirmorder_cart).performClick();
        PayConfirmActivity confirm = screens.launch(PayConfirmActivity.class);
        assertTrue(waitFor(() -> showsText(confirm.getWindow().getDecorView(), "共计2件，合计")));
        return confirm;
    }

    /** The order placed from the confirm screen, its pay dialog open. */
    private JSONObject placeOrder(PayConfirmActivity confirm) {
        confirm.findViewById(R.id.stv_topay).performClick();
        // Waits for the order to exist on the server and for the pay dialog to show, then returns
        // the first order.
        assertTrue(waitFor(() -> !server.data().getJSONArray("orders").isEmpty() && ShadowDialog.getLatestDialog() instanceof PayDialog));
        return server.data().getJSONArray("orders").getJSONObject(0);
    }

    @Test
    public void checksOutTheCartIntoAnUnpaidOrderWithThePickedAddress() {
        PayConfirmActivity confirm = confirmTheHandLights();
        View screen = confirm.getWindow().getDecorView();
        // Two lights total ￥158.00, that is 79.00 each, in the pink spec.
        assertTrue(showsText(screen, "￥158.00") && showsText(screen, "规格：颜色:粉色"));
        // The seeded default address is shown before any choice is made.
        assertTrue(showsText(screen, "浦东新区世纪大道100号"));

        confirm.findViewById(R.id.rl_address_payconfirm).performClick();
        Intent pick = screens.waitForStart(AddressListActivity.class);
        // The address list opens with TYPE 1, and clicking a row returns that address to the
        // confirm screen.
        assertEquals(1, pick.getIntExtra("TYPE", 0));
        AddressListActivity list = screens.launch(AddressListActivity.class, pick);
        RecyclerView rows = list.findViewById(R.id.rv_address);
        // Waits until the second row is bound before clicking it, because the list loads from the
        // server.
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(showsText(screen, "西湖区文三路90号"));
        ((EditText) confirm.findViewById(R.id.et_message_payconfirm)).setText("请周末送达");

        JSONObject order = placeOrder(confirm);
        assertEquals("1", order.getString("status"));
        // The order keeps the chosen address, aid "2", and the typed remark.
        assertEquals("2", order.getJSONObject("address").getString("aid"));
        assertEquals("请周末送达", order.getString("remark"));
        assertEquals("158.00", order.getString("total"));
        assertEquals("101", order.getJSONArray("lines").getJSONObject(0).getString("pid"));
        assertEquals(2, order.getJSONArray("lines").getJSONObject(0).getIntValue("num"));
        assertNull(Payments.row(server, "carts", "cid", "1"));
        assertNotNull(Payments.row(server, "carts", "cid", "2"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(showsText(dialog, order.getString("order_sn")) && showsText(dialog, "￥158.00"));
    }

    @Test
    public void aCartOrderPaidInStarBeansAsksBeforeTheBeansAreTaken() {
        // Zero prices with 50 star beans make it a bean order: two pieces ask for 100 beans.
        goods("101").put("price", "0.00");
        goods("101").put("n_price", "0.00");
        goods("101").put("star_beans", "50");
        PayConfirmActivity confirm = confirmTheHandLights();
        confirm.findViewById(R.id.stv_topay).performClick();
        settle(200);
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "将扣除您100星豆？"));
        // The question comes before any order is created.
        assertTrue(server.data().getJSONArray("orders").isEmpty());
    }

    @Test
    public void anUnpaidWeChatPaymentEndsOnTheFailScreenAndTheOrderWaits() {
        JSONObject order = placeOrder(confirmTheHandLights());
        String sn = order.getString("order_sn");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms without choosing a method, so the dialog's WeChat default is used, recorded as
        // pay_type "2".
        dialog.findViewById(R.id.btn_pay_dialog_sure).performClick();
        assertTrue(waitFor(() -> "2".equals(order.getString("pay_type"))));
        screens.weChatAnswers();
        PayFailActivity fail = screens.launch(PayFailActivity.class);
        assertEquals(1, screens.startsOf(PayFailActivity.class));
        assertTrue(showsText(fail.getWindow().getDecorView(), "您的订单：" + sn + "未能支付成功"));
        // A failed payment sets pay_failed, keeps status "1" and leaves stock at 120.
        assertTrue(waitFor(() -> order.getIntValue("pay_failed") == 1));
        assertEquals("1", order.getString("status"));
        assertEquals(120, goods("101").getIntValue("stock"));
        assertEquals(0, screens.startsOf(PaySuccessActivity.class));
    }

    @Test
    public void aPaidAlipayPaymentIsCheckedThenTakesTheStockAndShowsRecommendations() {
        PayConfirmActivity confirm = confirmTheHandLights();
        JSONObject order = placeOrder(confirm);
        String sn = order.getString("order_sn");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.paychoosec).findViewById(R.id.rl_zfb).performClick();
        PayTask.answerPaid(true);
        // Alipay's servers tell the backend only after the app hears "paid": the first check says not yet.
        dialog.findViewById(R.id.btn_pay_dialog_sure).performClick();
        // Alipay is recorded as pay_type "1".
        assertTrue(waitFor(() -> "1".equals(order.getString("pay_type"))));
        // The app has heard "paid", but without the server notice no success screen opens within
        // this wait.
        settle(500);
        assertEquals(0, screens.startsOf(PaySuccessActivity.class));
        assertTrue(server.notifyPaid(sn));

        PaySuccessActivity success = screens.launch(PaySuccessActivity.class);
        View screen = success.getWindow().getDecorView();
        assertTrue(showsText(screen, "您的订单：" + sn + " 已支付成功！"));
        // Recommendations appear on the success screen and leave out the product just bought.
        assertTrue(waitFor(() -> showsText(screen, "巡演纪念T恤")));
        assertFalse(showsText(screen, "星光应援手灯"));
        assertTrue(confirm.isFinishing());
        assertEquals("2", order.getString("status"));
        // Paying takes the two lights from stock, 120 to 118, and adds them to sold.
        assertEquals(118, goods("101").getIntValue("stock"));
        assertEquals(358, goods("101").getIntValue("sold"));
    }

    @Test
    public void aPaymentForGoodsSoldOutMeanwhileClosesTheOrder() {
        PayConfirmActivity confirm = confirmTheHandLights();
        JSONObject order = placeOrder(confirm);
        // Stock drops to 1 after the order for two is placed, so the paid order can no longer be
        // filled.
        goods("101").put("stock", 1);
        WXAPIFactory.answerPaid(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay_dialog_sure).performClick();
        assertTrue(waitFor(() -> "2".equals(order.getString("pay_type"))));
        assertTrue(server.notifyPaid(order.getString("order_sn")));
        screens.weChatAnswers();
        assertTrue(waitFor(() -> "库存不足！".equals(ShadowToast.getTextOfLatestToast())));
        // The order is closed with status "5", stock stays 1 and the confirm screen stays open.
        assertEquals("5", order.getString("status"));
        assertEquals(1, goods("101").getIntValue("stock"));
        assertFalse(confirm.isFinishing());
        assertEquals(0, screens.startsOf(PaySuccessActivity.class));
    }

    @Test
    public void noAddressOrAnEmojiRemarkIsRefusedBeforeAnOrder() {
        synchronized (server) {
            // Removes every address under the server lock before the confirm screen loads.
            server.data().getJSONArray("addresses").clear();
        }
        PayConfirmActivity confirm = confirmTheHandLights();
        // With no address, the empty-address row is shown and ordering is refused.
        assertTrue(confirm.findViewById(R.id.rl_addressnone_payconfirm).isShown());
        confirm.findViewById(R.id.stv_topay).performClick();
        assertEquals("请选择地址信息", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.et_message_payconfirm)).setText("快点\uD83D\uDE00");
        confirm.findViewById(R.id.stv_topay).performClick();
        assertEquals("请不要输入表情", ShadowToast.getTextOfLatestToast());
        // With no language ever chosen the empty address still opens the list.
        confirm.findViewById(R.id.rl_addressnone_payconfirm).performClick();
        assertNotNull(screens.waitForStart(AddressListActivity.class));
        settle(200);
        // None of these refusals created an order.
        assertTrue(server.data().getJSONArray("orders").isEmpty());
    }
}

/*
 * Tests of the buy-now path: a product detail page, then the confirm screen, then the pay screen.
 * They cover an unpaid Alipay attempt, a paid WeChat payment and an expired order. Payments
 * launches each screen the previous one started, counts how often a screen class was started, and
 * closes them all in tearDown. buyTheBag is the shared path to the pay screen. onlyOrder reads the
 * single order that path creates.
 */
package com.norsavel.star.star.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.pro.ProDetialsActivity;
import com.norsavel.star.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Buying one product at once, then paying on the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private StubServer server;
    /**
     * Launches screens from their started intents, counts starts per class and closes them all at
     * the end.
     */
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

    /** The canvas bag bought now from its detail in 黑色: the confirm screen, then the pay screen with the new order. */
    private PayActivity buyTheBag() {
        // Starts the detail page for product "107" from a bare host activity, and the next launch
        // builds the screen it asked for.
        ProDetialsActivity.start(screens.launch(Activity.class, new Intent()), "107", "1");
        View detail = screens.launch(ProDetialsActivity.class).getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(detail, "黑色")));
        findText(detail, "黑色").performClick();
        detail.findViewById(R.id.stv_buy_prodetial).performClick();
        PayConfirmsProActivity confirm = screens.launch(PayConfirmsProActivity.class);
        // One bag in 黑色 comes to ￥47.00 on the confirm screen, and the pay screen shows the same
        // 47.00.
        assertTrue(waitFor(() -> showsText(confirm.getWindow().getDecorView(), "￥47.00")));
        confirm.findViewById(R.id.stv_topay).performClick();
        PayActivity pay = screens.launch(PayActivity.class);
        assertTrue(showsText(pay.getWindow().getDecorView(), "47.00"));
        return pay;
    }

    private JSONObject onlyOrder() {
        return server.data().getJSONArray("orders").getJSONObject(0);
    }

    @Test
    public void anUnpaidAlipayPaymentOpensOneFailScreenForTheOrder() {
        PayActivity pay = buyTheBag();
        // The new order's number must appear on the pay screen.
        String sn = onlyOrder().getString("order_sn");
        assertTrue(showsText(pay.getWindow().getDecorView(), sn));
        // Selects Alipay in the pay chooser without setting a paid answer, so the payment ends
        // unpaid.
        pay.findViewById(R.id.paychoose).findViewById(R.id.rl_zfb).performClick();
        pay.findViewById(R.id.stv_pay_pay).performClick();
        Intent fail = screens.waitForStart(PayFailActivity.class);
        // Waiting before counting lets a second start show up, so exactly one fail screen is
        // proved.
        settle(300);
        assertEquals(1, screens.startsOf(PayFailActivity.class));
        assertEquals(sn, fail.getStringExtra("ORDER_SN"));
        assertTrue(pay.isFinishing());
        // Alipay is recorded as pay_type "1", and the order keeps status "1".
        assertEquals("1", onlyOrder().getString("pay_type"));
        assertEquals("1", onlyOrder().getString("status"));
    }

    @Test
    public void aPaidWeChatPaymentIsCheckedAndOpensOneSuccessScreen() {
        PayActivity pay = buyTheBag();
        String sn = onlyOrder().getString("order_sn");
        // Makes the WeChat SDK used in tests report the payment as paid.
        WXAPIFactory.answerPaid(true);
        pay.findViewById(R.id.stv_pay_pay).performClick();
        // WeChat is recorded as pay_type "2".
        assertTrue(waitFor(() -> "2".equals(onlyOrder().getString("pay_type"))));
        // Tells the server the order was paid, as the payment service would. The call must report
        // success.
        assertTrue(server.notifyPaid(sn));
        // Delivers WeChat's answer to the app, which then opens the success screen checked next.
        screens.weChatAnswers();
        PaySuccessActivity success = screens.launch(PaySuccessActivity.class);
        settle(300);
        assertEquals(1, screens.startsOf(PaySuccessActivity.class));
        View screen = success.getWindow().getDecorView();
        assertTrue(showsText(screen, "您的订单：" + sn + " 已支付成功！"));
        assertTrue(pay.isFinishing());
        // After the paid purchase the bag's stock stands at 59.
        assertEquals(59, Payments.row(server, "goods", "pid", "107").getIntValue("stock"));
    }

    @Test
    public void payingAnOrderThatIsNoLongerUnpaidIsRefused() {
        PayActivity pay = buyTheBag();
        synchronized (server) {
            // Backdating the order's creation by 3600 seconds, one hour, makes it no longer
            // payable when pay is pressed.
            onlyOrder().put("created", System.currentTimeMillis() / 1000 - 3600);
        }
        pay.findViewById(R.id.stv_pay_pay).performClick();
        assertTrue(waitFor(() -> "订单已失效".equals(ShadowToast.getTextOfLatestToast())));
        settle(200);
        // The refusal comes before any WeChat screen starts, and the order ends with status "6".
        assertEquals(0, screens.startsOf(WXPayEntryActivity.class));
        assertEquals("6", onlyOrder().getString("status"));
    }
}

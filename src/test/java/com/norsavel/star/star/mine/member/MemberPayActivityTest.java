/*
 * Logs in as user "2" and uses a Payments helper to launch the screens along the way and close
 * them after each test. Every test reaches MemberPayActivity through the upgrade web page's
 * JavaScript bridge, then checks the server's "vip_orders" and "users" rows. The paid path calls
 * WXAPIFactory.answerPaid before the pay click, and calls server.notifyPaid before
 * screens.weChatAnswers.
 */
package com.norsavel.star.star.mine.member;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.webview.WebViewUtils;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.pay.Payments;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a membership from the mine tab's upgrade page. */
@RunWith(RobolectricTestRunner.class)
public class MemberPayActivityTest {
    private StubServer server;
    private Payments screens;

    @Before
    public void setUp() {
        server = StubServer.start();
        screens = new Payments();
        logIn(server, "2");
    }

    @After
    public void tearDown() {
        // Screens launched through the helper are closed before the server stops.
        screens.closeAll();
        server.stop();
    }

    /** The upgrade page opened from the mine tab, where the user picks level gid. */
    private MemberPayActivity pickOnTheUpgradePage(String gid) {
        MainActivity main = screens.launch(MainActivity.class, new Intent());
        // Opens the fifth bottom tab and then its upgrade entry. The launch call that follows
        // picks up the web page that this starts.
        main.findViewById(R.id.tv_five_bottombar).performClick();
        main.findViewById(R.id.tv_upgrade_mine).performClick();
        WebViewActivity page = screens.launch(WebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview_webview);
        assertEquals(new CommonUrl().menmberupdata, shadowOf(web).getLastLoadedUrl());
        ((WebViewUtils) shadowOf(web).getJavascriptInterface(WebViewUtils.BRIDGE_NAME)).memberPay(gid);
        return screens.launch(MemberPayActivity.class);
    }

    @Test
    public void buysTheAnnualMembershipAndTheMineTabShowsTheNewLevel() {
        MemberPayActivity pay = pickOnTheUpgradePage("2");
        View screen = pay.getWindow().getDecorView();
        // Level "2" is priced at 198.00 and named 年费会员.
        assertTrue(waitFor(() -> showsText(screen, "需支付：￥198.00元")));
        assertTrue(showsText(screen, "年费会员"));
        // Opening the page already created an order with status "1", before anything has been
        // paid.
        JSONObject order = server.data().getJSONArray("vip_orders").getJSONObject(0);
        assertTrue(showsText(screen, "订单编号" + order.getString("order_sn")));
        assertEquals("1", order.getString("status"));

        // Set before the click so the WeChat reply reports success.
        WXAPIFactory.answerPaid(true);
        pay.findViewById(R.id.stv_pay_memeber).performClick();
        // No payment method is picked in this test, and the order records pay_type "2". The next
        // test taps rl_zfb and gets "1".
        assertTrue(waitFor(() -> "2".equals(order.getString("pay_type"))));
        // The server has to accept the payment notice for this order_sn before the app's reply is
        // delivered.
        assertTrue(server.notifyPaid(order.getString("order_sn")));
        screens.weChatAnswers();
        assertTrue(waitFor(pay::isFinishing));
        assertEquals("2", Payments.row(server, "users", "id", "2").getString("gid"));
        // The locally stored level is updated asynchronously, hence the wait.
        assertTrue(waitFor(() -> "2".equals(AppSetting.getString("USER_LEVEL"))));
    }

    @Test
    public void anUnpaidPaymentLeavesTheLevel() {
        MemberPayActivity pay = pickOnTheUpgradePage("2");
        assertTrue(waitFor(() -> showsText(pay.getWindow().getDecorView(), "需支付：￥198.00元")));
        // Picks the method under rl_zfb. No payment notice is ever sent, so the order status and
        // the user's gid both stay "1".
        pay.findViewById(R.id.pcm_member).findViewById(R.id.rl_zfb).performClick();
        pay.findViewById(R.id.stv_pay_memeber).performClick();
        assertTrue(waitFor(pay::isFinishing));
        JSONObject order = server.data().getJSONArray("vip_orders").getJSONObject(0);
        assertEquals("1", order.getString("pay_type"));
        assertEquals("1", order.getString("status"));
        assertEquals("1", Payments.row(server, "users", "id", "2").getString("gid"));
    }

    @Test
    public void aLevelThatIsNotSoldIsRefusedAndNothingIsPaid() {
        MemberPayActivity pay = pickOnTheUpgradePage("1");
        // The server refuses gid "1", so no order exists, and the pay button only shows the
        // initialising toast.
        assertTrue(waitFor(() -> "该会员等级不可购买".equals(ShadowToast.getTextOfLatestToast())));
        pay.findViewById(R.id.stv_pay_memeber).performClick();
        assertEquals("订单初始化中，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The settle gives any request the click may have started time to land before checking
        // that no order was created.
        settle(200);
        assertTrue(server.data().getJSONArray("vip_orders").isEmpty());
    }
}

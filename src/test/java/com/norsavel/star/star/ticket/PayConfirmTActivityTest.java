package com.norsavel.star.star.ticket;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.pay.PayFailActivity;
import com.norsavel.star.star.pay.PaySuccessActivity;
import com.norsavel.star.star.pay.Payments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying a ticket order on its confirm screen. */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmTActivityTest {
    /**
     * The order number links the seeded stub row, the confirm screen's data and the texts on the
     * result screens.
     */
    private static final String SN = "202601010000000009";
    private StubServer server;
    private Payments screens;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Made before logIn so the fresh event bus and the unpaid answers are in place before any
        // screen opens.
        screens = new Payments();
        logIn(server, "1");
        synchronized (server) {
            // Seeds unpaid order 9 (status 1) for user 1: two seats at 520.00, total 1040.00.
            server.data().getJSONArray("ticket_orders").add(JSONObject.parseObject("{\"id\":\"9\",\"order_sn\":\"" + SN + "\",\"user_id\":\"1\","
                    + "\"pid\":\"201\",\"tp_id\":\"1\",\"num\":\"2\",\"price\":\"520.00\",\"total\":\"1040.00\",\"status\":\"1\"}"));
        }
    }

    @After
    public void tearDown() {
        screens.closeAll();
        server.stop();
    }

    /** The confirm screen as the ticket order screen opens it with the new order. */
    private PayConfirmTActivity confirm() {
        // The same order as the seeded row, as JSON the confirm screen reads from the CONFIRM_DATA
        // extra.
        String data = "{\"order_sn\":\"" + SN + "\",\"title\":\"林星河「星河漫游」巡回演唱会 上海站\",\"star\":\"林星河\",\"count\":\"2\","
                + "\"money\":\"1040.00\",\"list\":[{\"p_name\":\"看台A区\",\"price\":\"520.00\",\"num\":\"2\",\"total\":\"1040.00\"}]}";
        return screens.launch(PayConfirmTActivity.class, new Intent().putExtra(PayConfirmTActivity.CONFIRM_DATA, data));
    }

    private JSONObject order() {
        return Payments.row(server, "ticket_orders", "order_sn", SN);
    }

    @Test
    public void aPaidOrderIsCheckedThenTheTicketsShow() {
        PayConfirmTActivity confirm = confirm();
        confirm.findViewById(R.id.paychoose_ticket).findViewById(R.id.rl_zfb).performClick();
        PayTask.answerPaid(true);
        confirm.findViewById(R.id.stv_pay_ticket).performClick();
        // pay_type 1 is recorded for the Alipay choice. The stub is then told the order was paid,
        // and notifyPaid must return true.
        assertTrue(waitFor(() -> "1".equals(order().getString("pay_type"))));
        assertTrue(server.notifyPaid(SN));
        // Waits for the success screen to be asked for, then opens it with that intent.
        PaySuccessActivity success = screens.launch(PaySuccessActivity.class);
        View screen = success.getWindow().getDecorView();
        assertTrue(showsText(screen, "您的订单：" + SN + " 已支付成功！"));
        assertTrue(showsText(screen, "成功购买到2张演唱会门票"));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void anUnpaidOneGoesToTheFailScreen() {
        PayConfirmTActivity confirm = confirm();
        // With no choice made, the order goes through WeChat: pay_type 2 is recorded and WeChat's
        // answer screen is opened.
        confirm.findViewById(R.id.stv_pay_ticket).performClick();
        assertTrue(waitFor(() -> "2".equals(order().getString("pay_type"))));
        screens.weChatAnswers();
        PayFailActivity fail = screens.launch(PayFailActivity.class);
        assertTrue(showsText(fail.getWindow().getDecorView(), "您的订单：" + SN + "未能支付成功"));
        // The unpaid answer raises pay_failed to 1 and leaves the order's status at 1.
        assertTrue(waitFor(() -> order().getIntValue("pay_failed") == 1));
        assertEquals("1", order().getString("status"));
        assertTrue(confirm.isFinishing());
    }
}

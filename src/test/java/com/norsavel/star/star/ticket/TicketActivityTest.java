/*
 * Tests booking concert tickets from the show list through the seat form to the pay confirm
 * screen, for annual and ordinary members. Screens open through launch and are destroyed in
 * tearDown. The helpers tap by visible text, type into labelled fields, read toasts and find a
 * seat class in the stub's nested shows data. Tests check the screens and the stub's ticket_orders
 * and sold counts.
 */
package com.norsavel.star.star.ticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicketActivityTest {
    private StubServer server;
    /**
     * Every controller started through launch, destroyed in tearDown. A test that destroys one
     * early also removes it from this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        server.stop();
    }

    /** Opens a screen as the system would; it is closed after the test, so it leaves the event bus. */
    <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(controller);
        return controller.get();
    }

    /** Taps the row (the nearest view with a click listener) that shows this text. */
    static void tap(View screen, String text) {
        // Climbs from the text's view to the nearest ancestor with a click listener and taps it.
        // Precondition: such an ancestor exists.
        View view = findText(screen, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(50);
    }

    /**
     * Each labelled form field wraps its own et_content_tet edit box, found inside the field's
     * view.
     */
    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field).findViewById(R.id.et_content_tet)).setText(text);
    }

    /** The text of the latest toast, plain or with a picture. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // The text is null for a toast with a custom view, so the second child of that view is
        // read instead.
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((TextView) ((ViewGroup) toast.getView()).getChildAt(1)).getText().toString();
    }

    /**
     * Walks shows, then sessions, then classes to find the seat class with this tp_id, or returns
     * null.
     */
    private JSONObject seatClass(String tpId) {
        for (Object show : server.data().getJSONArray("shows")) {
            for (Object s : ((JSONObject) show).getJSONArray("sessions")) {
                for (Object c : ((JSONObject) s).getJSONArray("classes")) {
                    if (tpId.equals(((JSONObject) c).getString("tp_id"))) return (JSONObject) c;
                }
            }
        }
        return null;
    }

    private TicketActivity open(String pid) {
        TicketActivity screen = launch(TicketActivity.class, new Intent().putExtra("PID", pid));
        // The page is ready once either a stand seat or a general ticket class has been drawn.
        assertTrue(waitFor(() -> showsText(screen.getWindow().getDecorView(), "看台A区")
                || showsText(screen.getWindow().getDecorView(), "普通票")));
        return screen;
    }

    private void addOne(Activity screen) {
        tap(screen.findViewById(R.id.rv_num_ticket), "+");
    }

    private void fillIn(TicketActivity screen) {
        type(screen, R.id.tet_name_ticket, "王小星");
        type(screen, R.id.tet_phone_ticket, "13912345678");
        type(screen, R.id.tet_address_ticket, "上海市静安区南京西路1号");
    }

    @Test
    public void annualMemberOrdersTwoSeatsFromTheHomeList() {
        logIn(server, "1");
        MainActivity main = launch(MainActivity.class, new Intent());
        View home = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(home, "林星河「星河漫游」巡回演唱会")));
        assertFalse(showsText(home, "上海加场"));
        // The extra session is hidden until 点击展开 is tapped, and hidden again by 收起.
        tap(home, "点击展开");
        assertTrue(showsText(home, "上海加场"));
        tap(home, "收起");
        assertFalse(showsText(home, "上海加场"));
        tap(home, "订票时间：");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), next.getComponent().getClassName());

        TicketActivity screen = launch(TicketActivity.class, next);
        View view = screen.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(view, "看台A区")));
        assertTrue(showsText(view, "年费会员限购6张"));
        // An annual member pays 520.00 a seat, so picking stand A and adding two seats totals 2 ×
        // 520 = 1040.00.
        tap(view, "看台A区");
        addOne(screen);
        addOne(screen);
        assertTrue(showsText(view, "合计：￥1040.00"));
        fillIn(screen);
        screen.findViewById(R.id.tv_select_delivery).performClick();
        settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing pickup closes the dialog and sets the field. A cancelled second dialog must
        // leave pickup in place.
        tap(dialog.getWindow().getDecorView(), "自提");
        assertFalse(dialog.isShowing());
        assertEquals("自提", ((TextView) screen.findViewById(R.id.tv_select_delivery)).getText().toString());
        screen.findViewById(R.id.tv_select_delivery).performClick();
        settle(100);
        ShadowDialog.getLatestDialog().cancel();
        assertEquals("自提", ((TextView) screen.findViewById(R.id.tv_select_delivery)).getText().toString());
        screen.findViewById(R.id.stv_confirm_ticket).performClick();

        // Peeks so the intent stays queued for the read further down.
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        JSONArray orders = server.data().getJSONArray("ticket_orders");
        assertEquals(1, orders.size());
        JSONObject order = orders.getJSONObject(0);
        assertEquals("1", order.getString("user_id"));
        assertEquals("201", order.getString("pid"));
        assertEquals("1", order.getString("tp_id"));
        assertEquals("2", order.getString("num"));
        assertEquals("1040.00", order.getString("total"));
        assertEquals("1", order.getString("status"));
        // Pickup is stored as delivery 2.
        assertEquals("2", order.getString("delivery"));
        assertEquals("王小星", order.getString("name"));
        // Seat class 1 starts with 120 sold, so this order of two raises it to 122.
        assertEquals(122, seatClass("1").getIntValue("sold"));

        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayConfirmTActivity.class.getName(), pay.getComponent().getClassName());
        View confirm = launch(PayConfirmTActivity.class, pay).getWindow().getDecorView();
        settle(100);
        assertTrue(showsText(confirm, "订单编号：" + order.getString("order_sn")));
        assertTrue(showsText(confirm, "共计：1040.00"));
        assertTrue(showsText(confirm, "x2"));
    }

    @Test
    public void emptyNameOrNoSeatClassIsRefused() {
        logIn(server, "1");
        synchronized (server) {
            // Clears the stub's addresses before opening, so the first confirm meets an empty
            // name.
            server.data().getJSONArray("addresses").clear();
        }
        TicketActivity screen = open("201");
        View order = screen.findViewById(R.id.stv_confirm_ticket);
        order.performClick();
        assertEquals("您的姓名不能为空", toast());
        fillIn(screen);
        order.performClick();
        // With the form filled but no seat class picked, the next check refuses the order.
        assertEquals("请选择票务类型", toast());
        settle(300);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(server.data().getJSONArray("ticket_orders").isEmpty());
    }

    @Test
    public void ordinaryMemberPaysTheFullPriceWithinTheLimitAndNoMemberOnlySeats() {
        logIn(server, "2");
        TicketActivity screen = open("201");
        View view = screen.getWindow().getDecorView();
        // Ordinary members may buy 4 and cannot pick member-only seats, so the VIP class stays out
        // of the count list.
        assertTrue(showsText(view, "普通会员限购4张"));
        tap(view, "内场VIP");
        assertEquals("普通会员不能购买此位置", toast());
        assertFalse(showsText(screen.findViewById(R.id.rv_num_ticket), "内场VIP"));

        tap(view, "看台A区");
        // Five added seats at the full 580.00 total 2900.00. Five is over the limit of 4, so the
        // server refuses: no order is made and sold stays 120.
        for (int i = 0; i < 5; i++) addOne(screen);
        assertTrue(showsText(view, "合计：￥2900.00"));
        fillIn(screen);
        screen.findViewById(R.id.stv_confirm_ticket).performClick();
        assertTrue(waitFor(() -> "可购买数量不足或超出购买数量！".equals(toast())));
        assertTrue(server.data().getJSONArray("ticket_orders").isEmpty());
        assertEquals(120, seatClass("1").getIntValue("sold"));

        // Dropping to four seats is accepted: 4 × 580 = 2320.00.
        tap(screen.findViewById(R.id.rv_num_ticket), "-");
        screen.findViewById(R.id.stv_confirm_ticket).performClick();
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals("2320.00", server.data().getJSONArray("ticket_orders").getJSONObject(0).getString("total"));
        // Destroys the first ticket screen now and removes it from the list, so tearDown does not
        // destroy it a second time.
        opened.remove(0).pause().stop().destroy();

        TicketActivity again = open("201");
        View view2 = again.getWindow().getDecorView();
        // The reopened screen shows the four already bought, and picking the class again is
        // refused since the limit is reached.
        assertTrue(showsText(view2, "已购:4"));
        tap(view2, "看台A区");
        assertEquals("可购买数量不足或超出购买数量！", toast());
    }

    @Test
    public void aSoldOutSessionTakesNoOrder() {
        logIn(server, "1");
        // Show 203's session is sold out, so the confirm button reads 已售罄 and a tap starts
        // nothing.
        TicketActivity screen = open("203");
        TextView order = screen.findViewById(R.id.stv_confirm_ticket);
        assertEquals("已售罄", order.getText().toString());
        fillIn(screen);
        order.performClick();
        settle(300);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

/*
 * Orders one ticket from the third tab of MainActivity and checks the order row the server stored.
 * tap climbs from a text's view to the nearest ancestor with a click listener, clicks it and
 * settles 50 ms. type writes into the EditText inside one of the form widgets. tearDown destroys
 * the controller kept in main, so the test must build it.
 */
package com.norsavel.star.star.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.ticket.PayConfirmTActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TicketFragmentTest {
    private StubServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        server.stop();
    }

    /**
     * If no ancestor has a click listener, the climb runs past the views and the cast to View
     * fails.
     */
    private static void tap(View screen, String text) {
        View view = findText(screen, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        settle(50);
    }

    private static void type(View field, String text) {
        ((EditText) field.findViewById(R.id.et_content_tet)).setText(text);
    }

    @Test
    public void theTicketTabOrdersSeatsOfTheSessionOnSaleForPickUp() {
        logIn(server, "1");
        main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = main.get();
        activity.findViewById(R.id.tv_third_bottombar).performClick();
        View tab = activity.getWindow().getDecorView();
        // The seat areas and their prices come from the server, so the first one is awaited before
        // anything is tapped.
        assertTrue(waitFor(() -> showsText(tab, "看台A区（520.00元）")));
        assertTrue(showsText(tab, "内场VIP（1180.00元）"));

        tap(tab, "看台A区（520.00元）");
        // After one tap on + the total reads 520.00, the price of one 看台A区 seat, and the stored
        // num below is 1.
        tap(activity.findViewById(R.id.rv_num_ticket), "+");
        assertTrue(showsText(tab, "合计：￥520.00"));
        type(activity.findViewById(R.id.tet_name_ticket), "王小星");
        type(activity.findViewById(R.id.tet_phone_ticket), "13912345678");
        type(activity.findViewById(R.id.tet_address_ticket), "到场自取");
        // Choosing 自提 (pick-up) is stored on the order as delivery 2.
        tap(tab, "自提");
        activity.findViewById(R.id.stv_confirm_ticket).performClick();

        // peek waits without consuming the Intent, which the next line then pops.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayConfirmTActivity.class.getName(), next.getComponent().getClassName());
        // The first row of ticket_orders is the order just placed.
        JSONObject order = server.data().getJSONArray("ticket_orders").getJSONObject(0);
        assertEquals("201", order.getString("pid"));
        assertEquals("1", order.getString("tp_id"));
        assertEquals("1", order.getString("num"));
        assertEquals("520.00", order.getString("total"));
        assertEquals("2", order.getString("delivery"));
    }
}

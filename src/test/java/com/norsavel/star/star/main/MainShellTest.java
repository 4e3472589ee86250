/*
 * Tests what MainActivity does around its tabs, each test with its own StubServer. Tab switches
 * are driven by posting EventBusBundle keys on the default EventBus; the cart badge is read by
 * letting it draw into a Canvas that records text; Back is sent as a down and up key pair. The
 * second tab holds a WebView for the ranking page, whose loaded URLs are read through
 * Robolectric's WebView shadow. Most steps end with settle so posted work runs before the checks,
 * and server data is edited under the server's lock before the app is told to reload.
 */
package com.norsavel.star.star.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.star.fragment.FirstFragment;
import com.norsavel.star.star.fragment.FiveFragment;
import com.norsavel.star.star.fragment.TicketFragment;
import com.norsavel.star.star.fragment.XingFanFragment;
import com.norsavel.star.star.login.LoginActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shell around the tabs: the event keys that switch them, the cart badge, Back, and the ranking tab. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment;
        }
        return null;
    }

    /**
     * Posting returns before the subscriber's work ends, so settle gives it 200 ms before the
     * caller checks the tab.
     */
    private static void post(String key) {
        EventBus.getDefault().post(new EventBusBundle(key));
        settle(200);
    }

    /** The number the badge on the cart button draws ("" when it draws none). */
    private static String badge(MainActivity activity) {
        // The badge is taken as the second child beside the cart button in their shared parent.
        View badge = ((ViewGroup) activity.findViewById(R.id.tv_four_bottombar).getParent()).getChildAt(1);
        StringBuilder drawn = new StringBuilder();
        // The bitmap is only a surface to draw on; the override records each string the badge
        // draws instead of rendering it.
        badge.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        // All drawn strings joined, e.g. "2" for two items, or "" when the badge draws no text.
        return drawn.toString();
    }

    private static void back(MainActivity activity) {
        // Both halves are sent so the activity sees a complete Back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(100);
    }

    private static WebView rankingPage(MainActivity activity) {
        return (WebView) activity.findViewById(R.id.webview_xingfan);
    }

    @Test
    public void eventKeysSwitchTheTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        post(MainActivity.NOTIFY_MINE);
        // While logged out, the mine key opens the login screen instead of switching tabs.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(activity) instanceof FirstFragment);

        logIn(server, "1");
        post(MainActivity.NOTIFY_XINGMI);
        assertTrue(shown(activity) instanceof XingFanFragment);
        post(MainActivity.NOTIFY_TICKET);
        assertTrue(shown(activity) instanceof TicketFragment);
        post(MainActivity.NOTIFY_MINE);
        assertTrue(shown(activity) instanceof FiveFragment);
        // The event switch also marks the matching bottom bar button selected.
        assertTrue(activity.findViewById(R.id.tv_five_bottombar).isSelected());
        post(MainActivity.NOTIFY_MAIN);
        assertTrue(shown(activity) instanceof FirstFragment);

        // NOTIFY_MAIN_New reloads the home page: a notice published meanwhile shows.
        JSONObject notice = new JSONObject();
        notice.put("id", "9");
        notice.put("title", "见面会报名开启");
        notice.put("createtime", 1900000000L);
        synchronized (server) {
            // Added under the server's lock, as the home page's data must already hold it when the
            // reload is requested.
            server.data().getJSONArray("notices").add(notice);
        }
        post(MainActivity.NOTIFY_MAIN_New);
        View screen = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(screen, "见面会报名开启")));
    }

    @Test
    public void cartBadgeFollowsTheServersCount() {
        logIn(server, "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = controller.get();
        // User 1 starts with cart lines totalling 2 in the seeded data.
        assertTrue(waitFor(() -> "2".equals(badge(activity))));

        JSONObject line = new JSONObject();
        line.put("cid", "9");
        line.put("user_id", "1");
        line.put("pid", "102");
        // One more unit makes the expected badge go from 2 to 3.
        line.put("sum", 1);
        synchronized (server) {
            server.data().getJSONArray("carts").add(line);
        }
        // The key is a plain string here, the one the activity listens to for refreshing the cart
        // count.
        post("NOTIFY_CAR_NUM");
        assertTrue(waitFor(() -> "3".equals(badge(activity))));

        synchronized (server) {
            server.data().getJSONArray("carts").clear();
        }
        // Pausing and resuming refetches the count, and with an empty cart the badge must draw no
        // number.
        controller.pause().resume();
        assertTrue(waitFor(() -> "".equals(badge(activity))));
    }

    @Test
    public void backTwiceLeavesAndTheRankingTabGoesBackInsideFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.findViewById(R.id.tv_second_bottombar).performClick();
        settle(200);
        WebView page = rankingPage(activity);
        String inner = CommonUrl.WEB_URL + "star_detail.html?id=1";
        // Calling the client directly stands in for a link tapped inside the page; the page must
        // load it itself rather than hand it elsewhere.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, inner);
        assertEquals(inner, shadowOf(page).getLastLoadedUrl());

        back(activity);
        // The first Back goes to the ranking page's own start URL and neither warns nor leaves.
        assertEquals(new CommonUrl().xingbang, shadowOf(page).getLastLoadedUrl());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        back(activity);
        // The second Back only warns with a toast; the third, right after, finishes the activity.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rankingTabCarriesTheTokenOfTheUserOnEachEntry() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.findViewById(R.id.tv_second_bottombar).performClick();
        settle(200);
        // Logged out, the token parameter is present but empty.
        assertTrue(shadowOf(rankingPage(activity)).getLastLoadedUrl().endsWith("starpaihang.html?token="));

        String token = logIn(server, "1");
        activity.findViewById(R.id.tv_first_bottombar).performClick();
        // Leaving the tab and coming back builds the URL again, now with the token logIn returned.
        activity.findViewById(R.id.tv_second_bottombar).performClick();
        settle(200);
        assertEquals(CommonUrl.WEB_URL + "starpaihang.html?token=" + token, shadowOf(rankingPage(activity)).getLastLoadedUrl());
    }
}

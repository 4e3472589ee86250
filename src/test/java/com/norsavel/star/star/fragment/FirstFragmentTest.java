/*
 * Drives the home tab of MainActivity under Robolectric. Each test runs against a StubServer that
 * setUp starts and tearDown stops. A test usually logs a user in with Screens.logIn and builds the
 * activity with home(), which waits for a notice title from the server's data. It then taps views
 * and checks the started Intent, the server's JSON tables or the latest toast. Tests that change a
 * table while the app is running hold the server's lock while they do it. setUp switches real view
 * animations on and tearDown switches them off again.
 */
package com.norsavel.star.star.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.star.capture.ScanActivity;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.message.MessageActivity;
import com.norsavel.star.star.pro.ProDetialsActivity;
import com.norsavel.star.star.ticket.TicketActivity;
import com.norsavel.star.star.video.VideoActivity;

import cn.bingoogolapple.bgabanner.BGABanner;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstFragmentTest {
    /**
     * A fresh server for each test. The helpers and tests read and edit its JSON through data().
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // The fly-to-cart ball's end listener cancels its own animation; a device hands that end to
        // the view's handler, as real view animations do here, not at once as Robolectric's runner does.
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void tearDown() {
        // This undoes the switch made in setUp before the server is stopped, which is the reverse
        // of the setup order.
        ShadowView.setUseRealViewAnimations(false);
        server.stop();
    }

    /**
     * Creates, resumes and shows MainActivity, then fails the test at once unless the first notice
     * title is on screen. The checks in every caller rely on that first load having been drawn.
     */
    private MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertTrue(waitFor(() -> showsText(activity.getWindow().getDecorView(), "星河漫游巡演上海站开票通知")));
        return activity;
    }

    /**
     * Callers add rows to the returned array and then expect the app to show them, so the array is
     * edited in place.
     */
    private JSONArray table(String name) {
        return server.data().getJSONArray(name);
    }

    /**
     * isShown is true only when the view and all its ancestors are visible and attached to a
     * window. An id that is not in the layout gives null here and throws.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** The screen started by a tap: its class name and the extra named. */
    private static String opened(Activity activity, String extra) {
        // Calls settle(300) before reading, then pops the next started Intent, so each call uses
        // up one start.
        settle(300);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Gives for example ".star.pro.ProDetialsActivity 101". getShortClassName drops the app
        // package and keeps the leading dot, and a missing extra prints as "null".
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getStringExtra(extra);
    }

    /** The list row holding a text. */
    private static View row(View screen, String text) {
        // Climbs from the view holding the text to the direct child of a RecyclerView, which is
        // the whole list item. If no RecyclerView is found above it, the cast to View fails at the
        // top of the tree.
        View view = findText(screen, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    @Test
    public void homePageShowsEachSectionFromTheServer() {
        // User 1 is logged in before the activity is built, so the first load is made as that
        // user.
        logIn(server, "1");
        MainActivity activity = home();
        View screen = activity.getWindow().getDecorView();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_registernum_main)).getText().toString());
        assertEquals(2, ((BGABanner) activity.findViewById(R.id.bgabanner_main)).getItemCount());
        int[] ads = {R.id.tv_banner1_main, R.id.tv_banner2_main, R.id.iv_xingyun_main, R.id.rl_auction};
        for (int ad : ads) assertTrue(shown(activity, ad));
        assertTrue(showsText(screen, "巡演同款签名吉他，附鉴定证书"));
        // Advances the main looper's clock by one second and runs what is due, so the auction
        // countdown text is set before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(showsText(screen, "竞拍倒计时：1天"));
        assertTrue(showsText(screen, "限量应援徽章套装"));
        assertTrue(showsText(screen, "签名写真集"));
        assertTrue(showsText(screen, "新专辑《星河》预售"));
        // The dot shows here for user 1. pullingDownReloadsTheHomePage expects it hidden when
        // nobody is logged in.
        assertTrue(shown(activity, R.id.iv_message_dot_icon));
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rv_zhibo_main)).getChildCount());

        // The stats panel: a tap opens it and fetches the numbers again, this visit included.
        activity.findViewById(R.id.tv_view_data).performClick();
        assertTrue(waitFor(() -> showsText(screen, "今日访问量：2")));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.xrv_main);
        // Scrolls far past the end so that the last rows are laid out before their text is
        // searched.
        list.scrollBy(0, 100000);
        assertTrue(showsText(screen, "定制帆布包"));
    }

    @Test
    public void pullingDownReloadsTheHomePage() {
        MainActivity activity = home();
        View screen = activity.getWindow().getDecorView();
        // With nobody logged in, the message dot stays hidden.
        assertTrue(!shown(activity, R.id.iv_message_dot_icon));
        JSONObject notice = new JSONObject();
        notice.put("id", "9");
        notice.put("title", "见面会报名开启");
        notice.put("createtime", 1900000000L);
        // Holds the server's lock while adding the notice, so the edit cannot interleave with
        // other code that synchronizes on the same object.
        synchronized (server) {
            table("notices").add(notice);
        }
        View refresh = activity.findViewById(R.id.refreshLayout);
        // Every event shares one down time, as the events of a single gesture must.
        long down = SystemClock.uptimeMillis();
        // A drag down the refresh layout. i=0 is DOWN at y 100, then MOVE at 160, 400 and 700,
        // then i=4 is UP at 700, each event 50 ms after the last.
        float[] ys = {100, 160, 400, 700, 700};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, action, 4, ys[i], 0));
        }
        assertTrue(waitFor(() -> showsText(screen, "见面会报名开启")));
    }

    @Test
    public void messageIconOpensTheMessagesAndClearsTheDot() {
        logIn(server, "1");
        MainActivity activity = home();
        // The logged-in user's unread messages make the dot show before the tap.
        assertTrue(shown(activity, R.id.iv_message_dot_icon));
        activity.findViewById(R.id.iv_message_main).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The dot is already hidden right after the tap, with no wait.
        assertTrue(!shown(activity, R.id.iv_message_dot_icon));
        // Polls the messages table under the server lock. It is false while any row for user 1
        // still has is_read 0, and true once none does.
        assertTrue(waitFor(() -> {
            synchronized (server) {
                for (Object m : table("messages")) {
                    JSONObject message = (JSONObject) m;
                    if ("1".equals(message.getString("user_id")) && message.getIntValue("is_read") == 0) return false;
                }
                return true;
            }
        }));
    }

    @Test
    public void bannersAdsAndThePopUpFollowTheirLinks() {
        // A pop-up row whose link_id 101 is checked below as the ID extra of ProDetialsActivity.
        // It is added before logIn and home() so that the first load includes it.
        JSONObject popup = new JSONObject();
        popup.put("id", "31");
        popup.put("path", "/Uploads/popup/1.png");
        popup.put("link_type", "1");
        popup.put("link_id", "101");
        table("popups").add(popup);
        logIn(server, "1");
        MainActivity activity = home();

        assertTrue(shown(activity, R.id.tan_dialog));
        activity.findViewById(R.id.imgView).performClick();
        // The pop-up image leads to the goods id given in link_id.
        assertEquals(".star.pro.ProDetialsActivity 101", opened(activity, "ID"));
        activity.findViewById(R.id.tv_ok).performClick();
        // tv_ok closes the pop-up dialog.
        assertTrue(!shown(activity, R.id.tan_dialog));

        BGABanner banner = (BGABanner) activity.findViewById(R.id.bgabanner_main);
        // Selects the page first so that the view tapped is the one on show.
        banner.setCurrentItem(1);
        banner.getItemView(1).performClick();
        assertEquals(".star.ticket.TicketActivity 201", opened(activity, "PID"));
        // A banner whose product is gone leads nowhere.
        synchronized (server) {
            // Sets status 0 on the second goods row under the lock. The tap on banner item 0 below
            // must then start nothing, which opened reports as null.
            server.data().getJSONArray("goods").getJSONObject(1).put("status", 0);
        }
        // settle(1100) puts time between the data change and the next banner tap.
        settle(1100);
        banner.setCurrentItem(0);
        banner.getItemView(0).performClick();
        assertNull(opened(activity, "ID"));

        activity.findViewById(R.id.tv_banner1_main).performClick();
        assertEquals(".star.pro.ProDetialsActivity 105", opened(activity, "ID"));
        activity.findViewById(R.id.tv_banner2_main).performClick();
        // Compared by full class name and read without settle, so the start is expected at once.
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_xingyun_main).performClick();
        // Only the end of the URL extra is checked: the lottery page name.
        assertTrue(opened(activity, "URL").endsWith("choujiang.html"));
        activity.findViewById(R.id.riv_auction).performClick();
        assertEquals(".star.pro.ProDetialsActivity 104", opened(activity, "ID"));
    }

    @Test
    public void presaleGoodsGoToTheCartAndTheFavourites() {
        logIn(server, "1");
        MainActivity activity = home();
        View presale = row(activity.getWindow().getDecorView(), "新专辑《星河》预售");
        presale.findViewById(R.id.iv_buy_pro).performClick();
        assertTrue(waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast())));
        // This checks the raw JSON text, so the stored cart row must keep user_id before pid.
        assertTrue(server.data().getJSONArray("carts").toJSONString().contains("\"user_id\":\"1\",\"pid\":\"105\""));
        presale.findViewById(R.id.tv_collect_pro).performClick();
        // The favourite count inside the same list row changes to 1人 once the request returns.
        assertTrue(waitFor(() -> showsText(presale, "1人")));
        assertTrue(table("collections").toJSONString().contains("{\"user_id\":\"1\",\"pid\":\"105\"}"));

        // An ordinary member is sent to the upgrade page instead.
        logIn(server, "2");
        // Gives time after switching users before the same buy button is tapped again.
        settle(1100);
        presale.findViewById(R.id.iv_buy_pro).performClick();
        assertTrue(opened(activity, "URL").contains("menmberupdata.html"));
        // No cart row was added for user 2.
        assertTrue(!table("carts").toJSONString().contains("\"user_id\":\"2\""));
    }

    @Test
    public void scanIconOpensTheScannerOnceTheCameraIsAllowed() {
        MainActivity activity = home();
        activity.findViewById(R.id.iv_search_main).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The first tap only asks for the camera permission. Robolectric records the request and
        // also queues the system permission Intent, which is popped on the next line.
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // No system dialog answers under Robolectric, so the grant is set on the shadow
        // application and the result is fed back by hand.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the granted result does the scanner screen start.
        assertEquals(ScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

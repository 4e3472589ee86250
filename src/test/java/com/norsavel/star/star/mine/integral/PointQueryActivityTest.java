/*
 * Tests the star-bean page PointQueryActivity for user "1": reaching it from the home sign
 * shortcut, the once-a-day sign-in, and the ledger detail page. Assertions read the balance view
 * and the server's "star_bean_log" rows. A MainActivity controller is kept in a field so tearDown
 * can pause, stop and destroy it when a test created one.
 */
package com.norsavel.star.star.mine.integral;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.dialog.SignSingleDialog;
import com.norsavel.star.common.widget.TitleBar;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointQueryActivityTest {
    private StubServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = StubServer.start();
        logIn(server, "1");
    }

    @After
    public void tearDown() {
        // Only the shortcut test sets main, hence the null check.
        if (main != null) main.pause().stop().destroy();
        server.stop();
    }

    private PointQueryActivity open() {
        PointQueryActivity activity = Robolectric.buildActivity(PointQueryActivity.class).setup().visible().get();
        // open returns only once the balance shows "1200", the starting balance that every test
        // here relies on.
        assertTrue(waitFor(() -> "1200".equals(((TextView) activity.findViewById(R.id.tv_integral_count)).getText().toString())));
        return activity;
    }

    /**
     * Counts "sign" entries whose time, given in seconds, falls on today's date in the default
     * time zone. The time is multiplied by 1000 because Date takes milliseconds; for example,
     * 1700000000 becomes Date(1700000000000).
     */
    private int signsToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int n = 0;
        synchronized (server) {
            for (Object o : server.data().getJSONArray("star_bean_log")) {
                JSONObject e = (JSONObject) o;
                if ("sign".equals(e.getString("kind")) && today.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(e.getLongValue("time") * 1000)))) n++;
            }
        }
        return n;
    }

    @Test
    public void signingFromTheHomeShortcutAddsTheDaysBeans() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // Waits until the home layout holds the sign shortcut before clicking it.
        assertTrue(waitFor(() -> main.get().findViewById(R.id.tv_home_sign) != null));
        main.get().findViewById(R.id.tv_home_sign).performClick();
        // The click only records a start intent, so open() builds the point page separately after
        // the intent has been checked.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PointQueryActivity.class.getName(), next.getComponent().getClassName());
        PointQueryActivity activity = open();
        View screen = activity.getWindow().getDecorView();
        assertTrue(showsText(screen, "已连续签到2天"));

        activity.findViewById(R.id.stv_sign_get_integral).performClick();
        // Signing adds 5 beans, taking the balance from 1200 to 1205. The streak moves from 2 to
        // 3, the button hides and today gets exactly one sign entry.
        assertTrue(waitFor(() -> showsText(screen, "1205")));
        // All shown dialogs are scanned rather than only the latest one, so the check holds even
        // if another dialog was shown after it.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SignSingleDialog && d.isShowing()));
        assertTrue(showsText(screen, "已连续签到3天"));
        assertTrue(showsText(screen, "今日已签到"));
        assertTrue(!activity.findViewById(R.id.stv_sign_get_integral).isShown());
        assertEquals(1, signsToday());
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() {
        PointQueryActivity activity = open();
        // Adds a sign entry stamped now, in seconds, after the page has loaded. The page still
        // offers the button but the server refuses, so the balance stays 1200 and the count stays
        // 1.
        synchronized (server) {
            JSONObject entry = new JSONObject();
            entry.put("id", "99");
            entry.put("user_id", "1");
            entry.put("type", "1");
            entry.put("point", 5);
            entry.put("kind", "sign");
            entry.put("time", System.currentTimeMillis() / 1000);
            server.data().getJSONArray("star_bean_log").add(entry);
        }
        activity.findViewById(R.id.stv_sign_get_integral).performClick();
        assertTrue(waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1200", ((TextView) activity.findViewById(R.id.tv_integral_count)).getText().toString());
        assertEquals(1, signsToday());
    }

    @Test
    public void beanDetailListsTheLedgerNewestFirst() {
        PointQueryActivity activity = open();
        ((TitleBar) activity.findViewById(R.id.integral_title)).getTvRight().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Builds the detail page from the intent started by the title bar's right action.
        IntegralDetailActivity detail = Robolectric.buildActivity(IntegralDetailActivity.class, next).setup().visible().get();
        View screen = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(screen, "评论奖励")));
        assertTrue(showsText(screen, "+2"));
        // Child 0 is the first laid-out row. Expecting the daily sign entry there, while the
        // comment reward is also listed, is what checks that the ledger is ordered newest first.
        TextView first = detail.<android.support.v7.widget.RecyclerView>findViewById(R.id.rv_integral_detal)
                .getChildAt(0).findViewById(R.id.tv_integral_detail_content);
        assertEquals("每日签到", first.getText().toString());
    }
}

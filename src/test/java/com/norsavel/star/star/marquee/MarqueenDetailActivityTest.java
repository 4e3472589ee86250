/*
 * Covers the notice (marquee) screens against a fresh StubServer: a notice on the home page opens
 * its detail, the full list opens each notice, and an unknown id is refused with a toast. Each way
 * in hands MarqueenDetailActivity the notice id as the MARQUEEN_DETAIL string extra; detail builds
 * the activity from such an intent and returns its root view for text checks.
 */
package com.norsavel.star.star.marquee;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarqueenDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View detail(Intent intent) {
        return Robolectric.buildActivity(MarqueenDetailActivity.class, intent).setup().visible().get().getWindow().getDecorView();
    }

    @Test
    public void aMarqueeNoticeOpensItsDetail() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View screen = home.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(screen, "星河漫游巡演上海站开票通知")));
        ((View) findText(screen, "星河漫游巡演上海站开票通知").getParent()).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Notice "1" is the one whose title is shown on the home page.
        assertEquals("1", intent.getStringExtra(MarqueenDetailActivity.MARQUEEN_DETAIL));

        View page = detail(intent);
        assertTrue(waitFor(() -> showsText(page, "星河漫游巡演上海站开票通知")));
        assertTrue(showsText(page, "星迷会"));
        // The detail loads its body from the server, beyond the title the list already had.
        assertTrue(showsText(page, "年费会员享会员价，每人限购四张"));
    }

    @Test
    public void theListOpensEachNotice() {
        MarqueeListActivity list = Robolectric.buildActivity(MarqueeListActivity.class).setup().visible().get();
        View screen = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(screen, "商城春节发货安排")));
        assertTrue(showsText(screen, "新专辑《星河》预售开启"));
        View row = findText(screen, "商城春节发货安排");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // "商城春节发货安排" is notice "3" in the stub's data.
        assertEquals("3", shadowOf(list).getNextStartedActivity().getStringExtra(MarqueenDetailActivity.MARQUEEN_DETAIL));
    }

    @Test
    public void aNoticeThatIsGoneIsRefused() {
        // Id "99" has no notice on the server, so the detail screen must report it with a toast.
        Intent intent = new Intent().putExtra(MarqueenDetailActivity.MARQUEEN_DETAIL, "99");
        detail(intent.setClassName("com.norsavel.star", MarqueenDetailActivity.class.getName()));
        assertTrue(waitFor(() -> "公告不存在".equals(ShadowToast.getTextOfLatestToast())));
    }
}

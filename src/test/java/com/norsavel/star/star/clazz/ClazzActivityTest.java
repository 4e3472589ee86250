/*
 * Drives the category screen in Robolectric against a local stub backend and checks that each kind
 * of category row starts the right screen with the right extra. open() clicks the home screen's
 * category icon, builds the ClazzActivity from the intent that click started, and waits for its
 * list to appear. tap() climbs from a text to its list row, clicks it and stores the next started
 * intent in `last`. lists() builds the goods list from `last`, so it is only meaningful right
 * after a tap that started that list. Each test gets a fresh stub server in setUp, which tearDown
 * stops.
 */
package com.norsavel.star.star.clazz;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.pro.ProListsActivity;
import com.norsavel.star.star.pro.ProSearchUpBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ClazzActivityTest {
    private StubServer server;
    /**
     * Set by open(); tap() reads the intents this activity started, so open() has to run first.
     */
    private ClazzActivity activity;
    /**
     * Intent started by the most recent tap(), or null when that tap started nothing.
     */
    private Intent last;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the categories from the home icon, as the user does. */
    private View open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        home.findViewById(R.id.iv_clazz_main).performClick();
        // Robolectric records started intents instead of launching them, so the test builds the
        // next screen itself from this intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        activity = Robolectric.buildActivity(ClazzActivity.class, intent).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        // waitFor reports whether the condition came true in time; asserting it makes the test
        // fail here if the categories never load.
        assertTrue(waitFor(() -> showsText(screen, "应援物")));
        return screen;
    }

    /** Taps the list row holding a text and returns the screen it opens, with its extra "name". */
    private String tap(View screen, String text, String extra) {
        // findText gives the view holding the text, and the loop climbs to the direct child of the
        // RecyclerView, which is the row that gets the click.
        View row = findText(screen, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // Lets posted work run so the click's start request is recorded before it is read.
        settle(200);
        // getNextStartedActivity takes the intent off the queue, so each tap sees only what its
        // own click started. For example, it returns ".star.pro.ProListsActivity 11": the short
        // class name, a space, then the value of the extra.
        Intent next = last = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getStringExtra(extra);
    }

    /** Opens the goods list the last tap started: it shows one product and not the other. */
    private boolean lists(String shown, String other) {
        View list = Robolectric.buildActivity(ProListsActivity.class, last).setup().visible().get().getWindow().getDecorView();
        // Checks for the absent product only after the shown one appears, so absence is not
        // confused with a list that has not loaded yet.
        return waitFor(() -> showsText(list, shown)) && !showsText(list, other);
    }

    @Test
    public void eachChildTypeOpensItsScreen() {
        View screen = open();
        assertTrue(showsText(screen, "周边商城") && showsText(screen, "明星专区") && showsText(screen, "专辑写真"));
        assertEquals(".star.pro.ProListsActivity 11", tap(screen, "应援物", "SEARCH_ID"));
        assertTrue(lists("巡演纪念T恤", "新专辑《星河》预售"));
        assertEquals(".star.pro.ProListsActivity 1", tap(screen, "专辑写真", "SEARCH_TYPE"));
        // The album row also carries a parcelable search bean, whose term id is checked on its
        // own.
        ProSearchUpBean bean = last.getParcelableExtra("SEARCH_UP");
        assertEquals("12", bean.getTerm_id());
        assertTrue(lists("新专辑《星河》预售", "巡演纪念T恤"));

        // This tap only switches the list to another category, so the extra and the return value
        // do not matter.
        tap(screen, "活动专区", "");
        assertTrue(showsText(screen, "签名吉他竞拍"));
        assertEquals(".star.auction.AuctionDetailActivity 108", tap(screen, "签名吉他竞拍", "is_auction"));
        // The lottery row opens a web page, so only its URL extra is checked.
        assertTrue(tap(screen, "幸运抽奖", "URL").contains("choujiang_list.html"));

        // The letter bar: "M" picks 明星专区 (ming).
        View bar = activity.findViewById(R.id.record_list_sb_letter);
        // The touch lands 12.5/27 of the way down the bar; for a 540-pixel bar that is 540 × 12.5
        // / 27 = 250 pixels.
        float y = bar.getHeight() * 12.5f / 27;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, y, 0));
        settle(200);
        // After the letter is picked, the list shows that section's rows and no longer shows the
        // lottery row from the previous category.
        assertTrue(showsText(screen, "林星河演出") && !showsText(screen, "幸运抽奖"));
        assertEquals(".star.clazz.TickNewActivity 1", tap(screen, "林星河演出", "star_id"));
        assertEquals(".star.Chest.ChestIdActivity 1", tap(screen, "林星河公益", "id"));
        assertEquals(".star.disclose.DisClosesActivity 1", tap(screen, "林星河爆料", "id"));
        assertEquals(".star.audio_visual_library.PublicAudioVisualNewActivity 1", tap(screen, "林星河视听", "id"));
    }

    @Test
    public void anEndedAuctionOpensNothing() {
        synchronized (server) {
            // Sets the first auction's end time, in seconds, to one minute in the past, while
            // holding the server's monitor and before the screen opens.
            server.data().getJSONArray("auctions").getJSONObject(0).put("endtime", System.currentTimeMillis() / 1000 - 60);
        }
        View screen = open();
        tap(screen, "活动专区", "");
        // A null result means the tap started no screen.
        assertNull(tap(screen, "签名吉他竞拍", ""));
    }
}

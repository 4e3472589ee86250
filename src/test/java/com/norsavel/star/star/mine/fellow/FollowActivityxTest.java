/*
 * Exercises the favourites screen FollowActivityx for user "1" against a StubServer. Each test
 * begins once both seeded favourites are shown on screen. Rows are located by their title text,
 * and the results are checked against the server's "collections" rows. The tests cover opening a
 * product from a row or its go-buy button, the back arrow, bulk removal of ticked favourites after
 * a confirm, and a delisted item that offers removal only.
 */
package com.norsavel.star.star.mine.fellow;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.pro.ProDetialActivity;
import com.norsavel.star.star.pro.ProDetialsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowActivityxTest {
    private StubServer server;
    private FollowActivityx activity;
    private View screen;

    @Before
    public void setUp() {
        server = StubServer.start();
        logIn(server, "1");
        activity = Robolectric.buildActivity(FollowActivityx.class).setup().visible().get();
        screen = activity.getWindow().getDecorView();
        // Because setUp waits for both titles, every test can assume both rows are already bound.
        assertTrue(waitFor(() -> showsText(screen, "巡演纪念T恤") && showsText(screen, "演唱会荧光棒")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Climbs from the view holding the title up to the direct child of the RecyclerView, which is
     * the row's item view.
     */
    private View row(String title) {
        View view = findText(screen, title);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /**
     * Collects the pid of each "collections" row that belongs to user "1", reading under the
     * server's lock.
     */
    private List<String> favouritesOfUser1() {
        List<String> pids = new ArrayList<>();
        synchronized (server) {
            for (Object o : server.data().getJSONArray("collections")) {
                if ("1".equals(((JSONObject) o).getString("user_id"))) pids.add(((JSONObject) o).getString("pid"));
            }
        }
        return pids;
    }

    @Test
    public void rowOpensTheProductAndGoBuyTheDetail() {
        // The delisted item shows the off-shelf label in place of a price, while the other row
        // shows its price.
        assertTrue(showsText(row("演唱会荧光棒"), "商品已下架"));
        assertTrue(showsText(row("巡演纪念T恤"), "109.00"));
        row("巡演纪念T恤").performClick();
        // getNextStartedActivity consumes the intent it returns, so the later call sees only the
        // start made by the go-buy button. A row tap opens ProDetialActivity, while go-buy opens
        // ProDetialsActivity, both with ID "102".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProDetialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("ID"));
        row("巡演纪念T恤").findViewById(R.id.stv_gobuy_fellow).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProDetialsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("ID"));

        ((View) activity.findViewById(R.id.iv_back_arror).getParent()).performClick();
        // The back arrow's parent view takes the click, and the activity finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removesTheTickedFavouritesAfterAConfirm() {
        TitleBar titleBar = activity.findViewById(R.id.titlebar_collect);
        titleBar.getTvRight().performClick();
        // With no row ticked, the right title action only shows a toast.
        assertEquals("请选择要取消收藏的商品", ShadowToast.getTextOfLatestToast());

        row("巡演纪念T恤").findViewById(R.id.ll_choose).performClick();
        row("演唱会荧光棒").findViewById(R.id.ll_choose).performClick();
        titleBar.getTvRight().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the confirm, user "1" has no favourites left on the server, so the two ticked rows
        // were all of that user's favourites.
        assertTrue(waitFor(() -> favouritesOfUser1().isEmpty()));
        assertTrue(waitFor(() -> !showsText(screen, "巡演纪念T恤") && !showsText(screen, "演唱会荧光棒")));
    }

    @Test
    public void delistedRowOffersRemovalOnly() {
        row("演唱会荧光棒").performClick();
        // Tapping the delisted row starts no activity. It opens a dialog instead, and that
        // dialog's positive button removes pid "106".
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> !favouritesOfUser1().contains("106")));
        // Exactly one favourite remains, the item that was not removed.
        assertEquals(1, favouritesOfUser1().size());
    }
}

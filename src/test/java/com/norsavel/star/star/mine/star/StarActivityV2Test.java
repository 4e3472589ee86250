/*
 * Tests for the followed-stars list screen, run against the stub server with user "1" logged in.
 * One test adds stars through the web select page's JavaScript bridge. The other deletes a star
 * through a confirm dialog. Both check the first user's star_id field on the server. setUp waits
 * until "林星河", the seeded followed star, is shown, so each test starts from a loaded list.
 * tearDown takes the controller through pause, stop and destroy before stopping the server.
 */
package com.norsavel.star.star.mine.star;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.webview.WebViewUtils;
import com.norsavel.star.common.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StarActivityV2Test {
    private StubServer server;
    private ActivityController<StarActivityV2> controller;
    private StarActivityV2 activity;
    private View screen;

    @Before
    public void setUp() {
        server = StubServer.start();
        logIn(server, "1");
        controller = Robolectric.buildActivity(StarActivityV2.class).setup().visible();
        activity = controller.get();
        screen = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(screen, "林星河")));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Reads star_id while holding the server object's lock, because the app's requests may change
     * the data while the test polls.
     */
    private String followed() {
        synchronized (server) {
            return server.data().getJSONArray("users").getJSONObject(0).getString("star_id");
        }
    }

    @Test
    public void starsPickedOnTheSelectPageAreAdded() {
        ((TitleBar) activity.findViewById(R.id.titlebar_star)).getTvRight().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The select page must be opened with the select_mul address under the "URL" extra.
        assertEquals(new CommonUrl().select_mul, next.getStringExtra("URL"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).create().get();
        WebView web = page.findViewById(R.id.webview_webview);
        ((WebViewUtils) shadowOf(web).getJavascriptInterface(WebViewUtils.BRIDGE_NAME)).selectStar("1,2", "林星河,苏晚晴");
        assertTrue(waitFor(() -> showsText(screen, "苏晚晴")));
        // Picking stars 1 and 2 stores them comma-joined, so star_id becomes "1,2".
        assertEquals("1,2", followed());
        assertTrue(page.isFinishing());
    }

    @Test
    public void deletesAStarOnlyAfterTheConfirm() {
        // Climbs from the name's text view up to the direct child of the RecyclerView, so the
        // delete icon found belongs to that row.
        View row = findText(screen, "林星河");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.iv_delete_star).performClick();
        // Cancelling the dialog must leave the follow in place, so star_id is still "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_tip).performClick();
        assertEquals("1", followed());

        row.findViewById(R.id.iv_delete_star).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_tip).performClick();
        // After confirming, star_id becomes the empty string, and the name then disappears from
        // the list.
        assertTrue(waitFor(() -> "".equals(followed())));
        assertTrue(waitFor(() -> !showsText(screen, "林星河")));
    }
}

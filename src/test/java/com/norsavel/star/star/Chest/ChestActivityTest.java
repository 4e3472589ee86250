/*
 * Drives the star-fund flow from start to finish against a StubServer. The home screen's fund
 * shortcut opens the fund list, a star's row opens that star's project list, and each project row
 * opens its detail page. Each hop reads the intent the previous screen started and builds the next
 * activity from it, so the screens are checked in the order a user reaches them. The tall screen
 * qualifier gives the long lists room to lay out.
 */
package com.norsavel.star.star.Chest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ChestActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh server per test, logged in as user 1 before any activity is built, so each test
        // starts from the server's initial data.
        server = StubServer.start();
        logIn(server, "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the nearest view with a click listener around the text and opens the screen it starts. */
    private static <T extends Activity> T tapTo(Activity from, String text, Class<T> type) {
        // Climbs from the text's own view to the first ancestor with a click listener, because
        // rows usually take the tap on their container rather than on the text; the text must be
        // on screen for the climb to start.
        View view = findText(from.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        settle(50);
        // getNextStartedActivity also removes the intent from Robolectric's queue, so each tap is
        // read once and a later tapTo sees only its own launch.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().visible().get();
    }

    @Test
    public void followsAStarsFundFromTheHomeShortcutToAProjectsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_craft_fund) != null));
        main.findViewById(R.id.tv_craft_fund).performClick();
        ChestActivity funds = Robolectric.buildActivity(ChestActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        View list = funds.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(list, "苏晚晴")));
        // The list's summary line counts 2 projects for this star and gives the fund total with
        // two decimals.
        assertTrue(showsText(list, "公益项目：2个"));
        assertTrue(showsText(list, "公益基金：￥128600.00"));

        ChestIdActivity star = tapTo(funds, "林星河", ChestIdActivity.class);
        View projects = star.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(projects, "乡村音乐教室")));
        assertTrue(showsText(projects, "林星河的公益"));

        ChestIdDescActivity big = tapTo(star, "星河助学计划", ChestIdDescActivity.class);
        View page = big.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(page, "捐助明星：林星河")));
        // The larger project shows its fund in a compact form, ￥12w, while the smaller one below
        // shows grouped digits and cents, so both display cases are covered.
        assertTrue(showsText(page, "公益基金:￥12w"));
        assertTrue(showsText(page, "接收机构：云南省青少年发展基金会"));
        WebView content = big.findViewById(R.id.webview_new);
        // The project body reaches the WebView through loadDataWithBaseURL, and the shadow keeps
        // that last call's HTML for the search.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("捐建图书室"));

        // The star page is still alive, so a second project is opened from the same activity.
        ChestIdDescActivity small = tapTo(star, "乡村音乐教室", ChestIdDescActivity.class);
        assertTrue(waitFor(() -> showsText(small.getWindow().getDecorView(), "公益基金:￥8,600.00")));
    }
}

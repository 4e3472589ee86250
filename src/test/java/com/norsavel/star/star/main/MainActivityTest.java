/*
 * Checks the main screen's tab bar against a fresh StubServer: the home tab loads server data on
 * launch, the second tab opens without a login, and tabs three to five send a logged-out user to
 * LoginActivity. shown finds the current tab by asking the fragment manager for its first visible
 * fragment. After logIn the same taps must switch fragments in place and start no activity.
 */
package com.norsavel.star.star.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.fragment.CartFragmentx;
import com.norsavel.star.star.fragment.FirstFragment;
import com.norsavel.star.star.fragment.FiveFragment;
import com.norsavel.star.star.fragment.TicketFragment;
import com.norsavel.star.star.fragment.XingFanFragment;
import com.norsavel.star.star.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first visible fragment, or null when none is visible, which makes the instanceof
     * checks fail.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment;
        }
        return null;
    }

    @Test
    public void opensOnTheHomeTabWithTheServersData() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        // Expected texts come from the server's own data, so the test follows whatever the stub
        // seeds.
        String show = server.data().getJSONArray("shows").getJSONObject(0).getString("title");
        // Waits until the network load has filled the screen; the later assertions cover a wait
        // that ran out.
        waitFor(() -> showsText(screen, show));
        assertTrue(shown(activity) instanceof FirstFragment);
        assertTrue(showsText(screen, server.data().getJSONArray("notices").getJSONObject(0).getString("title")));
        // Index 4 of goods is checked, so the home page must show at least the fifth product.
        assertTrue(showsText(screen, server.data().getJSONArray("goods").getJSONObject(4).getString("title")));
        assertTrue(showsText(screen, show));
    }

    @Test
    public void secondTabShowsTheWebTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.findViewById(R.id.tv_second_bottombar).performClick();
        settle(300);
        assertTrue(shown(activity) instanceof XingFanFragment);
    }

    @Test
    public void tabsThreeToFiveNeedALogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        int[] tabs = {R.id.tv_third_bottombar, R.id.tv_four_bottombar, R.id.tv_five_bottombar};
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            // Each read takes the intent off the queue, so every pass of the loop sees only the
            // launch its own tap caused.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
        // The blocked taps must not have changed the visible tab.
        assertTrue(shown(activity) instanceof FirstFragment);

        logIn(server, "1");
        Class<?>[] expected = {TicketFragment.class, CartFragmentx.class, FiveFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            settle(300);
            // Null means the tap switched tabs without opening the login screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // The class name is the failure message, so a failure names the tab that went wrong.
            assertTrue(expected[i].getSimpleName(), expected[i].isInstance(shown(activity)));
        }
    }
}

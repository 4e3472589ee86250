/*
 * Logs user 1 in, opens the fifth tab and logs out through that tab's pop-up window. It then
 * checks that the stored login flag, token and user id are emptied and that the home fragment is
 * the one visible again. The server is started and stopped around the test.
 */
package com.norsavel.star.star.fragment;

import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.star.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogOutTest {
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
     * Returns the first visible fragment in the manager's list, or null when none is visible. The
     * instanceof checks are false for null, so a missing fragment fails them.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment;
        }
        return null;
    }

    @Test
    public void theMineTabsPopUpLogsOutAndGoesHome() {
        logIn(server, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_five_bottombar).performClick();
        settle(300);
        assertTrue(shown(main) instanceof FiveFragment);

        main.findViewById(R.id.stv_unlogin).performClick();
        // The latest pop-up window is read from the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // tv_txt in the pop-up confirms the logout. settle(300) then gives the tab switch time.
        popup.getContentView().findViewById(R.id.tv_txt).performClick();
        settle(300);

        assertFalse(popup.isShowing());
        // After logout the login flag is false and the token and user id are empty strings.
        assertFalse(AppSetting.getBoolean("USER_IS_LOGIN"));
        assertEquals("", AppSetting.getString("USER_TOKEN"));
        assertEquals("", AppSetting.getString("USER_ID"));
        assertTrue(shown(main) instanceof FirstFragment);
    }
}

/*
 * Each test starts with user 1 logged in and MainActivity on its fifth bottom tab. It then taps
 * one settings row and checks the toast, dialog, pop-up window, cache file or screen that follows.
 * The server started in setUp is stopped in tearDown.
 */
package com.norsavel.star.star.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;

import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.mine.about.AboutActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings items of the "mine" tab: version check, clear cache, about, customer service. */
@RunWith(RobolectricTestRunner.class)
public class FiveFragmentItemsTest {
    private StubServer server;
    /**
     * Built once per test in setUp and already switched to the fifth tab.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start();
        logIn(server, "1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Switches to the fifth tab. settle(200) gives the switch time before any row is tapped.
        activity.findViewById(R.id.tv_five_bottombar).performClick();
        settle(200);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void versionCheckSaysWhetherANewerVersionIsOut() {
        // The first check asks for storage write permission. The grant is set on the shadow
        // application and the result is fed back by hand before the check goes on.
        activity.findViewById(R.id.at_update_mine).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        // Setting the server's edition to 2 makes the next check find a newer version, so it shows
        // a dialog instead of the up-to-date toast. No permission answer follows this tap, since
        // the grant above still stands.
        synchronized (server) {
            server.data().getJSONObject("version").put("edition", "2");
        }
        activity.findViewById(R.id.at_update_mine).performClick();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void clearCacheAboutAndCustomerService() throws Exception {
        // A file placed in the cache directory must be gone once the cache is cleared.
        File cached = new File(activity.getCacheDir(), "image.jpg");
        assertTrue(cached.createNewFile());
        activity.findViewById(R.id.at_clear_mine).performClick();
        // The clear row opens a pop-up window, and its tv_right view confirms the clearing.
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_right).performClick();
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        activity.findViewById(R.id.at_about_mine).performClick();
        // Builds AboutActivity from the Intent the tap queued, so it receives the same extras.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        assertTrue(showsText(about.getWindow().getDecorView(), "V1.0.0"));

        activity.findViewById(R.id.mine_kefu).performClick();
        // In this setup the customer service row ends in the connection-failure toast.
        assertEquals("客服连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}

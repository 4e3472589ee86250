/*
 * Opens the fifth tab of MainActivity as a given user and checks the account details it shows and
 * the screen each of its rows starts. openMineTab logs in, builds the activity through a
 * controller kept in a field, switches tabs and waits for the user's name. tearDown pauses, stops
 * and destroys that controller before stopping the server. So every test must call openMineTab, or
 * tearDown fails on a null controller.
 */
package com.norsavel.star.star.fragment;

import android.content.Intent;
import android.view.View;

import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.star.login_tional.SPUtils;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.mine.address.list.AddressListActivity;
import com.norsavel.star.star.mine.fellow.FollowActivityx;
import com.norsavel.star.star.mine.integral.PointQueryActivity;
import com.norsavel.star.star.mine.star.StarActivityV2;
import com.norsavel.star.star.mine.userinfo.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FiveFragmentTest {
    private StubServer server;
    /**
     * Set only by openMineTab and released in tearDown.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private MainActivity openMineTab(String userId, String name) {
        logIn(server, userId);
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.tv_five_bottombar).performClick();
        // Waiting for the account name means the user data has loaded before any check or tap.
        assertTrue(waitFor(() -> showsText(activity.getWindow().getDecorView(), name)));
        return activity;
    }

    @Test
    public void showsTheAccountAndStoresItsLevel() {
        // Stores level 2 first. The tab then replaces it with the level the server gives user 2,
        // which reads back as 1.
        AppSetting.putString("USER_LEVEL", "2");
        MainActivity activity = openMineTab("2", "星迷小李");
        View screen = activity.getWindow().getDecorView();
        assertTrue(showsText(screen, "星迷Lv1"));
        assertTrue(showsText(screen, "(15)"));
        assertTrue(showsText(screen, "升级会员"));
        assertEquals("1", AppSetting.getString("USER_LEVEL"));
    }

    @Test
    public void itemsOpenTheirScreensWithNoLanguageChosen() {
        // Reads the type setting through SPUtils and then clears it, so the tab opens with no
        // language chosen.
        SPUtils.getString(RuntimeEnvironment.getApplication(), "type", null);
        SPUtils.clear1("type");
        MainActivity activity = openMineTab("1", "星迷小王");
        assertTrue(showsText(activity.getWindow().getDecorView(), "会员中心"));
        // Each row holds the view id to tap, the expected activity class, and either the expected
        // end of the URL extra or null.
        Object[][] items = {
                {R.id.at_userinfo_mine, UserInfoActivity.class, null},
                {R.id.at_address_mine, AddressListActivity.class, null},
                {R.id.at_guanzhu_mine, FollowActivityx.class, null},
                {R.id.at_star_mine, StarActivityV2.class, null},
                {R.id.at_mine_integral, PointQueryActivity.class, null},
                {R.id.tv_piao_mine, WebViewActivity.class, new CommonUrl().myticket},
                {R.id.tv_reward_mine, WebViewActivity.class, new CommonUrl().mychoujiang},
                {R.id.tv_upgrade_mine, WebViewActivity.class, new CommonUrl().menmberupdata},
                {R.id.iv_active_star, WebViewActivity.class, "activitylevel.html"},
                {R.id.iv_vip_content_mine, WebViewActivity.class, "vipinfo.html"},
        };
        // Each tap's Intent is popped at once, so the next row's check sees only its own start.
        for (Object[] item : items) {
            activity.findViewById((Integer) item[0]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
            if (item[2] != null) {
                assertTrue(next.getStringExtra("URL").endsWith((String) item[2]));
            } else if (item[1] == AddressListActivity.class) {
                assertEquals(AddressListActivity.TYPE_MANAGE, next.getIntExtra("TYPE", 0));
            }
        }
    }
}

/*
 * Robolectric tests of the profile screen, run against the stub server with user "1" logged in.
 * They cover avatar upload, the sex choice, a nickname change that must reach both the profile and
 * the Mine tab, and the ID-card page. Every activity is built through a controller added to
 * opened, so tearDown destroys them all before stopping the server. user() reads the first seeded
 * user's fields under the server lock. openProfile waits until that user's current name is on
 * screen, so checks made after it see loaded data.
 */
package com.norsavel.star.star.mine.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.widget.UserInfoNorEditText;
import com.norsavel.star.star.login_tional.SPUtils;
import com.norsavel.star.star.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private StubServer server;
    /**
     * Controllers of activities a test opened, kept so each is paused, stopped and destroyed after
     * the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start();
        logIn(server, "1");
        // An ID-card account, whatever login an earlier test left in SPUtils' kept preferences.
        SPUtils.saveString(RuntimeEnvironment.getApplication(), "type", "1");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        server.stop();
    }

    private String user(String field) {
        synchronized (server) {
            return server.data().getJSONArray("users").getJSONObject(0).getString(field);
        }
    }

    /**
     * The intent is null when the profile is opened directly, or it is the one the Mine tab
     * started.
     */
    private UserInfoActivity openProfile(Intent intent) {
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().visible();
        opened.add(controller);
        UserInfoActivity activity = controller.get();
        assertTrue(waitFor(() -> showsText(activity.getWindow().getDecorView(), user("name"))));
        return activity;
    }

    private static View popup() {
        // Returns the content of the most recent popup, so it must be called right after the click
        // that shows the wanted popup.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    @Test
    public void newAvatarIsUploadedAndSexIsSaved() throws Exception {
        UserInfoActivity activity = openProfile(null);
        View screen = activity.getWindow().getDecorView();
        // The seeded user shows as 男 with the 年费会员 membership before anything is changed.
        assertTrue(showsText(screen, "男"));
        assertTrue(showsText(screen, "年费会员"));

        // Storage and camera are granted first, so a permission check does not stop the avatar
        // flow before the popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.rl_image_userinfo).performClick();
        popup().findViewById(R.id.tv_photo).performClick();
        // Choosing the photo album must start an ACTION_PICK for a result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Any bytes would do here: the test only checks that the server stores exactly these
        // bytes.
        byte[] picture = {7, 1, 2, 3, 5, 8};
        File file = new File(activity.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        // Hands the file's Uri back as the picker result, as the gallery would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Once uploaded, the user's avatar holds a path under /Uploads/images/, and server.upload
        // returns that file's bytes.
        assertTrue(waitFor(() -> user("avatar").startsWith("/Uploads/images/")));
        assertArrayEquals(picture, server.upload(user("avatar")));

        activity.findViewById(R.id.at_gender_userinfo).performClick();
        popup().findViewById(R.id.tv_women).performClick();
        assertTrue(waitFor(() -> showsText(screen, "女")));
        // The women choice is stored as sex "2".
        assertEquals("2", user("sex"));
    }

    @Test
    public void newNicknameShowsOnProfileAndMineTabButAnEmptyOneIsRefused() {
        // The test starts from the main screen so the new nickname can be checked on both the
        // profile and the Mine tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        opened.add(controller);
        MainActivity main = controller.get();
        main.findViewById(R.id.tv_five_bottombar).performClick();
        assertTrue(waitFor(() -> showsText(main.getWindow().getDecorView(), "星迷小王")));
        main.findViewById(R.id.at_userinfo_mine).performClick();
        UserInfoActivity activity = openProfile(shadowOf(main).getNextStartedActivity());

        activity.findViewById(R.id.at_nike_userinfo).performClick();
        ChangeNikeActivity nike = Robolectric.buildActivity(ChangeNikeActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().visible().get();
        UserInfoNorEditText field = nike.findViewById(R.id.net_change_nike);
        assertEquals("星迷小王", field.getContent());
        // A name that is only a space is refused with a toast, and the nickname screen stays open.
        field.setEdittext(" ");
        nike.findViewById(R.id.stv_change_nike).performClick();
        assertEquals("请填写要修改的昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(!nike.isFinishing());

        field.setEdittext("小王爱星河");
        nike.findViewById(R.id.stv_change_nike).performClick();
        // A valid name closes the nickname screen once saved, and both earlier screens then show
        // it.
        assertTrue(waitFor(nike::isFinishing));
        assertEquals("小王爱星河", user("name"));
        assertTrue(waitFor(() -> showsText(activity.getWindow().getDecorView(), "小王爱星河")));
        assertTrue(waitFor(() -> showsText(main.getWindow().getDecorView(), "小王爱星河")));
    }

    /**
     * The ID-card page shows the server's id_card value for the account type set in setUp.
     */
    @Test
    public void idCardPageShowsTheNumber() {
        UserInfoActivity activity = openProfile(null);
        activity.findViewById(R.id.at_idcard_userinfo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        ChangeIdcardActivity page = Robolectric.buildActivity(ChangeIdcardActivity.class, next).setup().get();
        assertEquals(user("id_card"), ((UserInfoNorEditText) page.findViewById(R.id.net_change_idcard)).getContent());
    }
}

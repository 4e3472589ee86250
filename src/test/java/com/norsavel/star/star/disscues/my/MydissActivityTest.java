/*
 * Opens the user's discussion pages from the main screen's fifth tab, logged in as user 1. It
 * checks that the "published" list shows only the user's own posts and the "commented" list shows
 * only other users' posts the user commented on. It then replies in a thread. page() looks through
 * the activity's support fragment manager for a fragment of the given class and returns its root
 * view, or null when none is attached. Both pages therefore need to exist once the activity is set
 * up. The reply is checked on screen and in the stub's stored comments.
 */
package com.norsavel.star.star.disscues.my;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.disscues.DiassCommReplyActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MydissActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Logs in only after the server has started.
        logIn(server, "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View page(MydissActivity activity, Class<?> fragmentClass) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of the class wins.
            if (fragmentClass.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    @Test
    public void myPostsAndThePostsICommentedOnOpenFromTheMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_five_bottombar).performClick();
        // Lets the tab switch settle before its entry button is clicked.
        settle(300);
        main.findViewById(R.id.at_dissguess_mine).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MydissActivity mine = Robolectric.buildActivity(MydissActivity.class, next).setup().visible().get();
        View published = page(mine, MyDissPublishFragment.class);
        View commented = page(mine, MyDissCommentFragment.class);
        // Waits for both lists, since each page loads on its own.
        assertTrue(waitFor(() -> showsText(published, "新歌期待值拉满！") && showsText(commented, "应援舞蹈练习视频")));
        // The user's own posts carry their review status, here still pending review.
        assertTrue(showsText(published, "待审核"));
        assertTrue(showsText(published, "翻唱《星河》"));
        // The published list leaves out other users' posts, and the commented list leaves out the
        // user's own post.
        assertFalse(showsText(published, "昨晚的演唱会"));
        assertFalse(showsText(commented, "新歌期待值拉满！"));

        View post = findText(commented, "昨晚的演唱会");
        while (!(post.getParent() instanceof RecyclerView)) post = (View) post.getParent();
        post.performClick();
        Intent thread = shadowOf(mine).getNextStartedActivity();
        DiassCommReplyActivity reply = Robolectric.buildActivity(DiassCommReplyActivity.class, thread).setup().visible().get();
        View screen = reply.getWindow().getDecorView();
        // The reply screen lists comments as "name：text".
        assertTrue(waitFor(() -> showsText(screen, "星迷小王：同意！现场太燃了")));
        assertTrue(showsText(screen, "昨晚的演唱会太好听了"));
        assertTrue(showsText(screen, "审核通过"));
        ((EditText) reply.findViewById(R.id.et_content_commen)).setText("再来一次");
        reply.findViewById(R.id.stv_commen).performClick();
        assertTrue(waitFor(() -> showsText(screen, "星迷小王：再来一次")));
        // The new comment is expected at index 3 of the stored comments, with `did` "1" and an
        // empty `pid`.
        JSONObject added = (JSONObject) server.data().getJSONArray("discuss_comments").get(3);
        assertEquals("1", added.getString("did"));
        assertEquals("", added.getString("pid"));
    }
}

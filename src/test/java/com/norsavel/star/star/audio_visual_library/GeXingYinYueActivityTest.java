/*
 * Follows a discussion post into its comment page and checks that the page lists threads with
 * their replies and review status. It also checks that an empty comment is refused, and that both
 * a top-level comment and a reply can be posted. The page is reached from the feed by tapping the
 * post row's comment icon and building the activity that tap started. Each new comment is then
 * looked up in the server's discuss_comments by its text, and its pid shows whether it went in as
 * a new thread or under one.
 */
package com.norsavel.star.star.audio_visual_library;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.disscues.DiasscuesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class GeXingYinYueActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        logIn(server, "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject comment(String text) {
        // A linear scan of the server's comments that returns the first match by text, or null
        // when there is none.
        for (Object o : server.data().getJSONArray("discuss_comments")) {
            if (text.equals(((JSONObject) o).getString("text"))) return (JSONObject) o;
        }
        return null;
    }

    @Test
    public void aPostsCommentPageListsTheThreadsAndTakesCommentsAndReplies() {
        DiasscuesActivity feed = Robolectric.buildActivity(DiasscuesActivity.class).setup().visible().get();
        View feedScreen = feed.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(feedScreen, "昨晚的演唱会")));
        // The climb that follows stops at the feed row, so the comment icon is taken from this
        // post only.
        View row = findText(feedScreen, "昨晚的演唱会");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.iv_diss_diss).performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        GeXingYinYueActivity page = Robolectric.buildActivity(GeXingYinYueActivity.class, next).setup().visible().get();
        View screen = page.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(screen, "同意！现场太燃了")));
        // Replies are listed under their thread as 回复, the author, a colon and the text with no
        // space, and the review status is shown too.
        assertTrue(showsText(screen, "回复星迷小王:谢谢，下次一起去"));
        assertTrue(showsText(screen, "审核成功"));

        EditText field = page.findViewById(R.id.et_content_commen);
        page.findViewById(R.id.stv_commen).performClick();
        // Sending with the field still empty only raises a toast.
        assertTrue(waitFor(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast())));

        ExpandableListView threads = page.findViewById(R.id.pinglun_listview);
        field.setText("前排占座");
        page.findViewById(R.id.stv_commen).performClick();
        assertTrue(waitFor(() -> showsText(threads, "前排占座")));
        // A comment sent with no thread chosen is stored with pid 0.
        assertEquals("0", comment("前排占座").getString("pid"));

        View group = findText(threads, "同意！现场太燃了");
        while (group.getParent() != threads) group = (View) group.getParent();
        // The group view reached by the climb above is a direct child of the list, which
        // getPositionForView and performItemClick need.
        int position = threads.getPositionForView(group);
        // performItemClick goes through the list's item-click handling, which here sets the reply
        // hint to the thread's author.
        threads.performItemClick(group, position, threads.getItemIdAtPosition(position));
        assertEquals("回复:星迷小王", field.getHint().toString());
        field.setText("我也同意");
        page.findViewById(R.id.stv_commen).performClick();
        assertTrue(waitFor(() -> showsText(screen, "回复星迷小王:我也同意")));
        // The reply's pid is 1, not 0, which ties it to the tapped thread.
        assertEquals("1", comment("我也同意").getString("pid"));
    }
}

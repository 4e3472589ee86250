/*
 * Checks that one star's show list loads page by page and that a row can be expanded. The test
 * adds 11 copies of the first stored show, so the stub has more rows than the first page shows.
 * scrollToEnd() scrolls to the end and idles the main looper for 100 ms. After the idle scroll
 * state is reported, the adapter is expected to grow to 12 items. The second page's last copy is
 * then expanded in place.
 */
package com.norsavel.star.star.clazz;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TickNewActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void scrollToEnd(RecyclerView list) {
        // The position is the adapter's item count. The looper is then idled 100 ms so layout and
        // any posted loading work run before the next check.
        list.scrollToPosition(list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void listsOneStarsShowsPageByPageAndOpensAShowOfTheSecondPage() {
        JSONArray shows = server.data().getJSONArray("shows");
        for (int i = 1; i <= 11; i++) {
            // Each copy is a JSON round trip of the first show, so giving it a new title does not
            // change the original or the other copies.
            JSONObject copy = JSON.parseObject(shows.getJSONObject(0).toJSONString());
            copy.put("title", "加演第" + i + "轮");
            shows.add(copy);
        }
        TickNewActivity screen = Robolectric.buildActivity(TickNewActivity.class,
                new Intent().putExtra("star_id", "1")).setup().visible().get();
        View view = screen.getWindow().getDecorView();
        XRecyclerView list = screen.findViewById(R.id.xrv_ticket);
        assertTrue(waitFor(() -> showsText(view, "林星河「星河漫游」巡回演唱会")));
        // The other star's name must not appear, since the list is opened for star id "1" only.
        assertFalse(showsText(view, "苏晚晴"));

        scrollToEnd(list);
        // Reports the scroll state as idle directly. The test then waits for the item count to
        // reach 12 before going on.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 12));
        // Scrolls again so the newly loaded last row is laid out before its text is looked for.
        scrollToEnd(list);
        assertTrue(showsText(view, "加演第11轮"));

        // Climbs to the list's direct child, so the following checks look only inside that one
        // row.
        View row = findText(view, "加演第11轮");
        while (row.getParent() != list) row = (View) row.getParent();
        // The copied row keeps the original show's detail text, which stays hidden until the row
        // is expanded.
        assertFalse(showsText(row, "上海加场"));
        // The click goes to the label's parent. The same label is then expected to switch to its
        // collapse text.
        View more = findText(row, "点击展开");
        ((View) more.getParent()).performClick();
        settle(100);
        assertTrue(showsText(row, "上海加场"));
        assertEquals("收起", ((android.widget.TextView) more).getText().toString());
    }
}

/*
 * Drives ListManager against StubServer's notice list as a screen would. noticeList wires a
 * recycler view, an adapter over the manager's own list, paging and refresh, a parser to
 * MarqueenBean items and an empty-list listener. The recycler view is subclassed only to capture
 * the loading listener ListManager installs, so a test can call onLoadMore directly. Tests wait by
 * idling the main looper until the list reaches a size or a slot is filled.
 */
package com.norsavel.star.common.utils;

import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.marquee.MarqueenBean;
import com.norsavel.star.star.marquee.MarqueenListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.norsavel.star.common.retrofithttp.XRetrofitUtilsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListManagerTest {
    private StubServer server;
    private AppCompatActivity activity;
    /**
     * Set by the recycler view subclass when ListManager registers its listener; null until then.
     */
    private XRecyclerView.LoadingListener loadingListener;

    @Before
    public void setUp() {
        server = StubServer.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * empty is a one-slot array that the null listener fills with "null", so a test can wait on it
     * with waitFor.
     */
    private ListManager<MarqueenBean> noticeList(final Object[] empty) {
        final ListManager<MarqueenBean> listManager = new ListManager<>(activity);
        XRecyclerView recyclerView = new XRecyclerView(activity) {
            @Override
            public void setLoadingListener(LoadingListener listener) {
                loadingListener = listener;
            }
        };
        listManager.setRecyclerView(recyclerView)
                .setLayoutManagerType(1)
                .setAdapter(new MarqueenListAdapter(activity, listManager.getAllList()))
                .setUrl("Gonggao/noticelist")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        // Parses the answer into MarqueenBean objects and returns them as a
                        // JSONArray, the form ListManager takes from this listener.
                        return ListManager.getJSONArrayFromList(JSON.parseArray(result, MarqueenBean.class));
                    }
                })
                .setOnNullListener(new ListManager.OnNullListener() {
                    @Override
                    public void OnNull() {
                        empty[0] = "null";
                    }
                });
        return listManager;
    }

    private void waitForSize(ListManager<?> listManager, int size) {
        long end = System.currentTimeMillis() + 10000;
        // Polls the collected list's size rather than the adapter's count, and gives up after 10 s
        // so the assertions that follow report the failure.
        while (listManager.getAllList().size() != size && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void loadsPageOneThenTheNextPageIntoItsAdapter() {
        JSONArray notices = server.data().getJSONArray("notices");
        // The waits expect 13 notices in all, 10 on the first page and 3 on the next. With these
        // ten added, ids 4 to 13, the test relies on the seed data holding three.
        for (int i = 4; i <= 13; i++) {
            JSONObject notice = new JSONObject();
            notice.put("id", String.valueOf(i));
            notice.put("title", "公告" + i);
            // createtime falls by one per id, so higher ids are older.
            notice.put("createtime", 1700000000L - i);
            notices.add(notice);
        }
        ListManager<MarqueenBean> listManager = noticeList(new Object[1]);
        listManager.run();
        waitForSize(listManager, 10);
        assertEquals(10, listManager.getAdapter().getItemCount());

        // Calls the captured listener as the recycler view would on reaching the list's end,
        // asking for the next page.
        loadingListener.onLoadMore();
        waitForSize(listManager, 13);
        assertEquals(13, listManager.getAdapter().getItemCount());
        // The last of the 13 items is checked for its type, showing the second page went through
        // the same parser.
        assertTrue(listManager.getAllList().get(12) instanceof MarqueenBean);
    }

    @Test
    public void callsItsNullListenerOnAnEmptyList() {
        // Clearing the stored notices makes the first page empty.
        server.data().getJSONArray("notices").clear();
        Object[] empty = new Object[1];
        ListManager<MarqueenBean> listManager = noticeList(empty);
        listManager.run();
        // Waits until OnNull fills the slot or 10 s pass.
        waitFor(empty);
        assertEquals("null", empty[0]);
        assertEquals(0, listManager.getAllList().size());
    }
}

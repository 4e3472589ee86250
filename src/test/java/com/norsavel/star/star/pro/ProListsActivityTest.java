/*
 * Drives the goods list screen under Robolectric against a stub server started fresh for each
 * test. Each test opens the list through a home screen shortcut, then sorts, searches, filters by
 * star, scrolls, favourites or adds to the cart. It checks both the rows on screen and the rows
 * the stub stores. The helpers read the stub's goods, carts and collections arrays while holding
 * the server object's lock, and titles are looked up by pid so no test hard-codes them. Answers
 * arrive asynchronously, so each check on the screen or the stub is preceded by a waitFor on the
 * expected state.
 */
package com.norsavel.star.star.pro;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.webview.WebViewUtils;
import com.norsavel.star.star.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProListsActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Started before every test and stopped in tearDown, so each test works against its own
        // stub.
        server = StubServer.start();
        // The fly-to-cart ball's end listener cancels its own animation; a device hands that end to
        // the view's handler, as real view animations do here, not at once as Robolectric's runner does.
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void tearDown() {
        // The real-animation flag is static, so it is turned back off here; otherwise later test
        // classes would inherit device-style animation timing.
        ShadowView.setUseRealViewAnimations(false);
        server.stop();
    }

    /** Opens the goods list the way the home tab's shortcut (this id) does. */
    static ProListsActivity openFromHome(int shortcut) {
        // Robolectric records startActivity calls instead of launching, so this builds the home
        // screen, taps the shortcut, takes the recorded intent and builds the list screen from it
        // by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The shortcut may not exist until the home screen has filled in its content, so this
        // polls until findViewById finds it.
        waitFor(() -> main.findViewById(shortcut) != null);
        main.findViewById(shortcut).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProListsActivity.class.getName(), next.getComponent().getClassName());
        ProListsActivity list = Robolectric.buildActivity(ProListsActivity.class, next).setup().visible().get();
        // Returns only once the first page has rendered at least one title, so callers can read
        // rows at once.
        waitFor(() -> shownTitles(list).size() > 0);
        return list;
    }

    /**
     * Reads only children currently attached to the RecyclerView, not the whole adapter. Children
     * without a title view, or with a hidden one, are skipped, so the result is the visible titles
     * in screen order.
     */
    static List<String> shownTitles(ProListsActivity list) {
        XRecyclerView xrv = list.findViewById(R.id.xrv_pro);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < xrv.getChildCount(); i++) {
            TextView title = xrv.getChildAt(i).findViewById(R.id.tv_name_pro);
            if (title != null && title.isShown()) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The list row showing this product's title. */
    static View row(View screen, String title) {
        // Climbs from the text's view up to the row root. Precondition: the text lies inside a row
        // laid out with ll_root_prolist, or the climb runs off the view tree.
        View view = findText(screen, title);
        while (view.getId() != R.id.ll_root_prolist) view = (View) view.getParent();
        return view;
    }

    /**
     * Returns the title of the stub's good with this pid, or null when there is none.
     */
    private String title(String pid) {
        synchronized (server) {
            for (Object o : server.data().getJSONArray("goods")) {
                if (pid.equals(((JSONObject) o).getString("pid"))) return ((JSONObject) o).getString("title");
            }
        }
        return null;
    }

    /**
     * Collects every cart line of this user for this pid, so a duplicated add shows up as a size
     * above one rather than being merged.
     */
    private List<JSONObject> lines(String userId, String pid) {
        List<JSONObject> lines = new ArrayList<>();
        synchronized (server) {
            for (Object o : server.data().getJSONArray("carts")) {
                JSONObject line = (JSONObject) o;
                if (userId.equals(line.getString("user_id")) && pid.equals(line.getString("pid"))) lines.add(line);
            }
        }
        return lines;
    }

    /**
     * True as soon as any collection row matches both user and pid.
     */
    private boolean collected(String userId, String pid) {
        synchronized (server) {
            for (Object o : server.data().getJSONArray("collections")) {
                JSONObject row = (JSONObject) o;
                if (userId.equals(row.getString("user_id")) && pid.equals(row.getString("pid"))) return true;
            }
        }
        return false;
    }

    @Test
    public void browsesGoodsByOrderKeywordAndStar() {
        // The stub holds six goods for this shortcut, and the adapter count must match before any
        // sorting.
        ProListsActivity list = openFromHome(R.id.tv_zhoubian_main);
        View screen = list.getWindow().getDecorView();
        RecyclerView.Adapter<?> goods = ((XRecyclerView) list.findViewById(R.id.xrv_pro)).getAdapter();
        assertEquals(6, goods.getItemCount());

        // The price header flips on each tap: pid 107 leads after the first tap and 103 after the
        // second. The sales header then puts 102 first.
        list.findViewById(R.id.tv_price_cart).performClick();
        waitFor(() -> shownTitles(list).get(0).equals(title("107")));
        assertEquals(title("107"), shownTitles(list).get(0));
        list.findViewById(R.id.tv_price_cart).performClick();
        waitFor(() -> shownTitles(list).get(0).equals(title("103")));
        assertEquals(title("103"), shownTitles(list).get(0));
        list.findViewById(R.id.tv_sale).performClick();
        waitFor(() -> shownTitles(list).get(0).equals(title("102")));
        assertEquals(title("102"), shownTitles(list).get(0));

        EditText search = list.findViewById(R.id.et_search_sbe);
        search.setText("徽章");
        // Sends the keyboard's search action, which is what the screen listens for, not a button
        // tap.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> goods.getItemCount() == 1);
        assertEquals(Arrays.asList(title("104")), shownTitles(list));
        search.setText("没有这种商品");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword that matches nothing must show the empty-result text rather than keep the old
        // rows.
        waitFor(() -> showsText(screen, "没有找到相关商品"));
        assertTrue(showsText(screen, "没有找到相关商品"));

        // An empty keyword restores the full list of six before the star filter is tried.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> goods.getItemCount() == 6);
        list.findViewById(R.id.tv_right_sbe).performClick();
        Intent select = shadowOf(list).getNextStartedActivity();
        assertTrue(select.getStringExtra("URL").contains("select_mul"));
        // The star picker is a web page. The test builds it and calls the page's JavaScript bridge
        // object directly, as the page's script would.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, select).setup().get();
        WebView web = page.findViewById(R.id.webview_webview);
        WebViewUtils bridge = (WebViewUtils) shadowOf(web).getJavascriptInterface(WebViewUtils.BRIDGE_NAME);
        bridge.selectStar("2", "苏晚晴");
        // Picking star "2" leaves her two goods, in the price order set earlier: 107 before 103.
        waitFor(() -> goods.getItemCount() == 2);
        assertEquals(Arrays.asList(title("107"), title("103")), shownTitles(list));
    }

    @Test
    public void pointsShortcutListsGoodsBoughtWithStarBeans() {
        ProListsActivity list = openFromHome(R.id.tv_zhibo_main);
        View screen = list.getWindow().getDecorView();
        // This shortcut lists only goods priced in star beans, shown with the 星豆 unit.
        assertEquals(2, shownTitles(list).size());
        assertTrue(showsText(screen, "200星豆"));
        assertTrue(showsText(screen, "100星豆"));
    }

    @Test
    public void loadsTheNextPageWhenScrolledToTheEnd() {
        // Adds eight copies of the first good with pids 201 to 208. With the six seeded goods that
        // makes 14, so the first page shows 10 and the next page adds the remaining 4.
        synchronized (server) {
            for (int i = 1; i <= 8; i++) {
                JSONObject g = (JSONObject) server.data().getJSONArray("goods").getJSONObject(0).clone();
                g.put("pid", String.valueOf(200 + i));
                g.put("title", "应援毛巾" + i);
                server.data().getJSONArray("goods").add(g);
            }
        }
        ProListsActivity list = openFromHome(R.id.tv_zhoubian_main);
        XRecyclerView xrv = list.findViewById(R.id.xrv_pro);
        RecyclerView.Adapter<?> adapter = xrv.getAdapter();
        waitFor(() -> adapter.getItemCount() == 10);
        assertEquals(10, adapter.getItemCount());

        // Scrolls to the last row and lets layout settle. The idle state is then reported by hand,
        // because this scroll happens without a drag that would report it.
        xrv.scrollToPosition(xrv.getLayoutManager().getItemCount() - 1);
        settle(100);
        xrv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> adapter.getItemCount() == 14);
        assertEquals(14, adapter.getItemCount());
    }

    @Test
    public void favouritesAProductFromTheListAndFromItsDetail() {
        logIn(server, "1");
        ProListsActivity list = openFromHome(R.id.tv_zhoubian_main);
        View screen = list.getWindow().getDecorView();
        // Before any tap, the count on row 101 reads one collector.
        TextView count = row(screen, title("101")).findViewById(R.id.tv_collect_pro);
        assertEquals("1人", count.getText().toString());

        // Tapping the count favourites the product: the stub gains the row, the count becomes 2人
        // and a success toast shows.
        count.performClick();
        waitFor(() -> collected("1", "101"));
        waitFor(() -> "2人".equals(((TextView) row(screen, title("101")).findViewById(R.id.tv_collect_pro)).getText().toString()));
        assertTrue(collected("1", "101"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // After a pause, a second tap on the same count removes the favourite again.
        settle(1100);
        ((TextView) row(screen, title("101")).findViewById(R.id.tv_collect_pro)).performClick();
        waitFor(() -> !collected("1", "101"));
        assertFalse(collected("1", "101"));

        // Opens the product's detail screen from its row. Favouriting there must also update the
        // count on the list screen.
        row(screen, title("101")).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        ProDetialsActivity detail = Robolectric.buildActivity(ProDetialsActivity.class, next).setup().visible().get();
        waitFor(() -> showsText(detail.getWindow().getDecorView(), "库存120件"));
        detail.findViewById(R.id.tv_guanzhu_prodetial).performClick();
        waitFor(() -> collected("1", "101"));
        assertTrue(collected("1", "101"));
        waitFor(() -> "2人".equals(((TextView) row(screen, title("101")).findViewById(R.id.tv_collect_pro)).getText().toString()));
        assertEquals("2人", ((TextView) row(screen, title("101")).findViewById(R.id.tv_collect_pro)).getText().toString());
    }

    @Test
    public void addsToTheCartFromTheListOrSendsAnOrdinaryMemberToUpgrade() {
        // User 1 may buy from the list, so one tap adds one cart line with sum 1.
        logIn(server, "1");
        ProListsActivity list = openFromHome(R.id.tv_zhoubian_main);
        View screen = list.getWindow().getDecorView();
        row(screen, title("102")).findViewById(R.id.iv_buy_pro).performClick();
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, lines("1", "102").size());
        assertEquals(1, lines("1", "102").get(0).getIntValue("sum"));
        // Finishes the first list before logging in as user 2, who is an ordinary member.
        list.finish();

        logIn(server, "2");
        ProListsActivity ordinary = openFromHome(R.id.tv_zhoubian_main);
        // Robolectric records started intents app-wide, so earlier ones are cleared first to make
        // the next read return the buy tap's intent.
        shadowOf(ordinary).clearNextStartedActivities();
        row(ordinary.getWindow().getDecorView(), title("101")).findViewById(R.id.iv_buy_pro).performClick();
        Intent next = shadowOf(ordinary).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("URL").contains("menmberupdata"));
        // Gives any late cart request time to land before checking that no cart line was made for
        // user 2.
        settle(300);
        assertTrue(lines("2", "101").isEmpty());
    }
}

/*
 * Checks the auction detail screen against a StubServer whose first auction starts with one bid at
 * 2300. Helpers read the highest price from the screen, type a price and tap the bid button, and
 * read the server's bid list directly, so every check compares what the screen shows with what the
 * server stored. One test reaches the lot from the home page and reads its goods. The other opens
 * it by id and walks through the rejected inputs, then the fixed-step raise, then a bid made stale
 * by another user's higher bid.
 */
package com.norsavel.star.star.auction;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class AuctionDetailActivityTest {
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

    /**
     * Live array from the server's data for the first auction, so its size grows as bids arrive.
     */
    private JSONArray bids() {
        return server.data().getJSONArray("auctions").getJSONObject(0).getJSONArray("bids");
    }

    private static String highest(AuctionDetailActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_heighest_price)).getText().toString();
    }

    private static void bid(AuctionDetailActivity screen, String price) {
        ((EditText) screen.findViewById(R.id.et_auction_price)).setText(price);
        screen.findViewById(R.id.ll_want_to_bid).performClick();
    }

    private static boolean toastSays(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens lot 108 directly and returns only once the starting highest price, 2300, is on screen.
     */
    private AuctionDetailActivity open() {
        AuctionDetailActivity screen = Robolectric.buildActivity(AuctionDetailActivity.class,
                new Intent().putExtra("is_auction", "108")).setup().visible().get();
        assertTrue(waitFor(() -> "2300".equals(highest(screen))));
        return screen;
    }

    @Test
    public void bidsOnTheHomePagesLotAndReadsItsGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertTrue(waitFor(() -> main.findViewById(R.id.relat_first) != null && main.findViewById(R.id.relat_first).isShown()));
        main.findViewById(R.id.relat_first).performClick();
        AuctionDetailActivity screen = Robolectric.buildActivity(AuctionDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        View page = screen.getWindow().getDecorView();
        assertTrue(waitFor(() -> "2300".equals(highest(screen))));
        assertTrue(showsText(page, "巡演同款签名吉他，附鉴定证书"));
        assertTrue(showsText(page, "¥2300.00"));

        bid(screen, "2500");
        assertTrue(waitFor(() -> "2500".equals(highest(screen))));
        assertTrue(waitFor(() -> showsText(page, "¥2500.00")));
        // The original bid plus this one; the new entry carries the logged-in user's id.
        assertEquals(2, bids().size());
        assertEquals("1", bids().getJSONObject(1).getString("user_id"));

        ((RadioButton) screen.findViewById(R.id.rbbtn_product_detail)).setChecked(true);
        // Switching to the product detail tab loads the lot's description into this WebView as
        // HTML.
        WebView detail = screen.findViewById(R.id.webview_prodetial);
        assertTrue(waitFor(() -> shadowOf(detail).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("琴身有亲笔签名"));
    }

    @Test
    public void aBidMustBeAboveTheCurrentPrice() {
        AuctionDetailActivity screen = open();
        bid(screen, "");
        assertTrue(toastSays("请填写价格"));
        bid(screen, "2300");
        assertTrue(toastSays("不能低于最高价"));
        bid(screen, ".");
        assertTrue(toastSays("请填写价格"));
        // An empty field, a price equal to the highest and a lone dot are all turned away on the
        // device: no bid reaches the server, so the list still holds only the first one.
        assertEquals(1, bids().size());

        // The placard raises by a fixed step: 2300 becomes 2400, which the server stores with two
        // decimals.
        screen.findViewById(R.id.ll_auction_placard).performClick();
        assertTrue(waitFor(() -> "2400".equals(highest(screen))));
        assertEquals("2400.00", bids().getJSONObject(1).getString("price"));

        // Advances the main looper's clock by five seconds so delayed main-thread work runs before
        // the next bid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle(200);
        // Slips another user's 2600 bid into the server's data while holding the server's lock.
        // The screen still shows 2400, so 2500 passes the device's check and the refusal comes
        // from the server. The list ends with three bids: the first, the placard's and this one.
        synchronized (server) {
            JSONObject other = new JSONObject();
            other.put("user_id", "2");
            other.put("price", "2600.00");
            bids().add(other);
        }
        bid(screen, "2500");
        assertTrue(toastSays("出价必须高于当前最高价"));
        assertEquals(3, bids().size());
    }
}

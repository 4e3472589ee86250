/*
 * Opens WebViewActivity with a URL extra and checks three flows. The home screen's lottery entry
 * loads the lottery list with the login token and shows a right button leading to the user's own
 * lotteries. A star choice made through the page's JavaScript bridge comes back on EventBus as
 * NOTIFY_STARS and closes the page. The back key steps back inside the page before the back button
 * closes it. Each test runs against a fresh StubServer.
 */
package com.norsavel.star.common.webview;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.data.CommonUrl;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.star.main.MainActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A screen that waits for the stars picked on a select page. */
    public static class StarsReceiver {
        /**
         * Null until a NOTIFY_STARS event arrives; events with other keys are ignored.
         */
        EventBusBundle picked;

        @Subscribe
        public void onEvent(EventBusBundle bundle) {
            if ("NOTIFY_STARS".equals(bundle.getKey())) picked = bundle;
        }
    }

    private static WebViewActivity open(String url) {
        // Targets the activity by class name in the app's package and passes only the URL extra,
        // the address the page is given.
        Intent intent = new Intent().setClassName("com.norsavel.star", WebViewActivity.class.getName()).putExtra("URL", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().visible().get();
    }

    @Test
    public void theLotteryListFromHomeOffersMyLotteries() {
        // logIn returns test-token-1 here, which is what the expected addresses end with, as in
        // choujiang_list.html?token=test-token-1.
        String token = logIn(server, "1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // waitFor runs the main looper until the lottery entry exists, for up to 10 s.
        assertTrue(waitFor(() -> home.findViewById(R.id.tv_choujiang_main) != null));
        home.findViewById(R.id.tv_choujiang_main).performClick();
        // The intent the click started is used unchanged, so the page gets exactly what the home
        // screen sent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().visible().get();
        WebView web = (WebView) page.findViewById(R.id.webview_webview);
        assertEquals(CommonUrl.WEB_URL + "choujiang_list.html?token=" + token, shadowOf(web).getLastLoadedUrl());
        assertTrue(page.findViewById(R.id.tv_right_webview).isShown());
        page.findViewById(R.id.tv_right_webview).performClick();
        assertEquals(CommonUrl.WEB_URL + "mychoujiang.html?token=" + token, shadowOf(page).getNextStartedActivity().getStringExtra("URL"));
        // The flag is used up: the next page opens without it.
        assertFalse(open(new CommonUrl().choujiang_detail).findViewById(R.id.tv_right_webview).isShown());
    }

    @Test
    public void starsPickedOnTheSelectPageComeBack() {
        StarsReceiver receiver = new StarsReceiver();
        EventBus.getDefault().register(receiver);
        WebViewActivity page = open(new CommonUrl().select_mul);
        WebView web = (WebView) page.findViewById(R.id.webview_webview);
        ((WebViewUtils) shadowOf(web).getJavascriptInterface(WebViewUtils.BRIDGE_NAME)).selectStar("1,2", "林星河,苏晚晴");
        // Runs the main looper for 200 ms so any work the bridge call posts to it can run before
        // the checks.
        settle(200);
        // Unregistered before the assertions, so a failing check cannot leave the receiver on the
        // shared default bus.
        EventBus.getDefault().unregister(receiver);
        // getValues carries the ids and getValues2 the names, each as the comma-joined string
        // passed to selectStar.
        assertEquals("1,2", receiver.picked.getValues());
        assertEquals("林星河,苏晚晴", receiver.picked.getValues2());
        assertTrue(page.isFinishing());
    }

    @Test
    public void backReturnsInsideThePageFirst() {
        WebViewActivity page = open(new CommonUrl().xingbang1);
        WebView web = (WebView) page.findViewById(R.id.webview_webview);
        // The page's own link to a star's detail, as the web view records it.
        shadowOf(web).pushEntryToHistory(new CommonUrl().xingbang1);
        // With two history entries the web view can go back, so the back key moves to the earlier
        // page instead of closing the screen.
        shadowOf(web).pushEntryToHistory(CommonUrl.WEB_URL + "star_detail.html?id=1");
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // The title bar's back button closes the page even though web history remains.
        page.findViewById(R.id.tv_back_webview).performClick();
        assertTrue(page.isFinishing());
    }
}

/*
 * Checks that WXEntryActivity asks the stub server to record a share for the logged-in user, using
 * the item named in its static pid and type. With both fields null, the activity must show a toast
 * instead and record nothing. Each test starts a StubServer, logs in as user 1 and stops the
 * server afterwards.
 */
package com.norsavel.star.wxapi;

import com.alibaba.fastjson.JSONArray;
import com.norsavel.star.backend.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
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
     * Holds the server object's monitor while reading, so the read cannot interleave with any code
     * that synchronizes on the server to write its data.
     */
    private JSONArray shares() {
        synchronized (server) {
            return server.data().getJSONArray("shares");
        }
    }

    /** WeChat opens the callback screen after a share; the screen the share came from named the item. */
    @Test
    public void aShareOfAProductIsRecorded() {
        // These fields are static and keep their values between tests in one JVM, so each test
        // sets both before it builds the activity.
        WXEntryActivity.pid = "102";
        WXEntryActivity.type = "2";
        Robolectric.buildActivity(WXEntryActivity.class).setup();
        // The match depends on the order of fields in the stored JSON, user_id then id then
        // id_type, with all three values as strings.
        assertTrue(waitFor(() -> shares().toJSONString().contains("\"user_id\":\"1\",\"id\":\"102\",\"id_type\":\"2\"")));
    }

    @Test
    public void aShareOfNothingIsRefused() {
        WXEntryActivity.pid = null;
        WXEntryActivity.type = null;
        Robolectric.buildActivity(WXEntryActivity.class).setup();
        assertTrue(waitFor(() -> "分享内容不存在".equals(ShadowToast.getTextOfLatestToast())));
        // This runs after the toast has been seen, so the refusal has already happened by the time
        // the list is checked for being empty.
        assertTrue(shares().isEmpty());
    }
}

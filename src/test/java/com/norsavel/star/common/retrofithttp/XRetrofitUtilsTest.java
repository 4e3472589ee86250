/*
 * Checks that AsynPost routes each kind of StubServer answer to its own callback. A good login
 * goes to onSuccess with its data, an empty page to onNoData, a wrong password to onServerError,
 * and a stopped server to onNetWorkError. Each test gets a fresh server, stopped afterwards. call
 * holds the test by running the main looper until a callback records an outcome.
 */
package com.norsavel.star.common.retrofithttp;

import android.os.Looper;

import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XRetrofitUtilsTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Posts and waits on the main looper until a callback arrives; returns "callback:result". */
    static String call(XRetrofitUtils.Builder builder) {
        // A one-slot array because the anonymous callbacks can only write through an effectively
        // final local; null means no callback yet.
        final String[] outcome = new String[1];
        builder.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                outcome[0] = "success:" + result;
            }

            @Override
            public void onNoData() {
                outcome[0] = "nodata";
            }

            @Override
            public void onServerError() {
                outcome[0] = "servererror";
            }

            @Override
            public void onNetWorkError() {
                outcome[0] = "networkerror";
            }
        });
        // If nothing arrives within 10 s, waitFor returns anyway and call returns null, so the
        // test fails instead of hanging.
        waitFor(outcome);
        return outcome[0];
    }

    /**
     * Idles the main looper so callbacks posted to it run, and yields so other threads, such as
     * the server's, can progress. It stops at the first non-null slot or after 10 s;
     * ListManagerTest reuses it.
     */
    public static void waitFor(Object[] outcome) {
        long end = System.currentTimeMillis() + 10000;
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void goodAnswerHandsItsDataToOnSuccess() {
        String outcome = call(new XRetrofitUtils.Builder().setUrl("Auth/login")
                .setParams("email", "fan@example.com").setParams("type", "1")
                .setParams("password", MD5Utils.encrypt("star123456")));
        assertTrue(outcome, outcome.startsWith("success:{"));
        assertTrue(outcome, outcome.contains("\"token\""));
    }

    @Test
    public void emptyAnswerGoesToOnNoData() {
        assertEquals("nodata", call(new XRetrofitUtils.Builder().setUrl("Gonggao/noticelist")
                .setParams("page", "9").setParams("pagesize", "10")));
    }

    @Test
    public void errorCodeGoesToOnServerError() {
        assertEquals("servererror", call(new XRetrofitUtils.Builder().setUrl("Auth/login")
                .setParams("email", "fan@example.com").setParams("type", "1")
                .setParams("password", MD5Utils.encrypt("wrong"))));
    }

    @Test
    public void unreachableServerGoesToOnNetWorkError() {
        // With the server stopped before the call, nothing answers and the request fails at the
        // network level.
        server.stop();
        assertEquals("networkerror", call(new XRetrofitUtils.Builder().setUrl("Index/index")));
    }
}

package com.norsavel.star;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.wxapi.WxUtils;

import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a person at the screen would: wait for the app, read the screen, be logged in. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main thread's work for so long, while the backend stand-in answers on its own thread. */
    public static void settle(long millis) {
        // Busy-waits on wall time; yielding lets the backend's thread answer between idles.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Runs the main thread's work until the condition holds or 10 s have passed; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Checks before each 20 ms settle, so a condition already true returns without running the
        // looper.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(20);
        }
        return condition.getAsBoolean();
    }

    /** The shown text view holding this text, or null. */
    public static TextView findText(View view, String text) {
        // A hidden view hides its subtree, so nothing beneath it is searched.
        if (!view.isShown()) return null;
        // Substring match; the first hit in depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean showsText(View view, String text) {
        return findText(view, text) != null;
    }

    /** Logs the seed user in as the login screen leaves it: a session on the stand-in and the AppSetting fields. */
    public static String logIn(StubServer server, String userId) {
        String token = "test-token-" + userId;
        JSONObject user = null;
        // Holds the server's lock while reading and changing its data.
        synchronized (server) {
            server.data().getJSONObject("sessions").put(token, userId);
            for (Object o : server.data().getJSONArray("users")) {
                if (userId.equals(((JSONObject) o).getString("id"))) user = (JSONObject) o;
            }
        }
        AppSetting.putBoolean("USER_IS_LOGIN", true);
        AppSetting.putString("USER_TOKEN", token);
        AppSetting.putString("USER_ID", userId);
        // user stays null when no seed user has this id, and this line then throws
        // NullPointerException.
        AppSetting.putString("USER_LOGIN_NAME", user.getString("name"));
        AppSetting.putString("USER_LEVEL", user.getString("gid"));
        return token;
    }

    /** The texts a view draws, in the order it draws them. */
    public static List<String> drawnTexts(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        // ShadowCanvas records drawText calls instead of rendering, so the history is the draw
        // order.
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) texts.add(drawn.getDrawnTextEvent(i).text);
        return texts;
    }

    /** Drops the WeChat link WxUtils keeps for the process: it was made with an earlier test's application. */
    public static void newWeChatLink() {
        try {
            // The name must match WxUtils' private static field; after a rename this throws
            // IllegalStateException.
            Field instance = WxUtils.class.getDeclaredField("wxUtils");
            instance.setAccessible(true);
            // With the field null, the next getInstance builds a link with the current
            // application.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

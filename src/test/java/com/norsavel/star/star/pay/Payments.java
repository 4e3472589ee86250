package com.norsavel.star.star.pay;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.norsavel.star.Screens.newWeChatLink;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The screens a payment test opens, as the system opens them, and the billing stand-ins' answers. */
public final class Payments {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();

    /**
     * A bus of this test's own, so screens that earlier tests left open hear nothing of it, and a
     * WeChat link made on this test's application.
     */
    public Payments() {
        try {
            // Clearing the static instance makes the next EventBus.getDefault() build a new bus.
            // If the field is missing, setup fails at once.
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        newWeChatLink();
        // Each test starts with both payment SDKs answering unpaid until it says otherwise.
        WXAPIFactory.answerPaid(false);
        PayTask.answerPaid(false);
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Each controller is kept so closeAll can take the screen down after the test.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the screen that was last asked for of this class, waiting for the ask. */
    public <T extends Activity> T launch(Class<T> type) {
        // If no start came, this still builds the screen with a null intent.
        return launch(type, waitForStart(type));
    }

    /** The last intent that started this class so far (waiting for one), or null. */
    public Intent waitForStart(Class<?> type) {
        // The wait's result is not checked, so a start that never comes gives null.
        waitFor(() -> startOf(type) != null);
        return startOf(type);
    }

    /** Every screen started since the test began, oldest first. */
    public List<Intent> started() {
        // The shadow hands intents back newest first and forgets each one it returns. They are
        // reversed and kept in started so later calls still see them.
        List<Intent> newest = new ArrayList<>();
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            newest.add(0, i);
        }
        started.addAll(newest);
        return started;
    }

    public Intent startOf(Class<?> type) {
        Intent last = null;
        for (Intent i : started()) {
            // Intents with no component name no class and are skipped.
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) last = i;
        }
        return last;
    }

    /**
     * The count covers every start since the test began, not just the latest.
     */
    public int startsOf(Class<?> type) {
        int n = 0;
        for (Intent i : started()) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) n++;
        }
        return n;
    }

    /** WeChat's answer arrives: the app's pay entry screen opens with it. */
    public void weChatAnswers() {
        assertNotNull(waitForStart(WXPayEntryActivity.class));
        launch(WXPayEntryActivity.class);
    }

    /** The stand-in's row of this table with this value, or null. */
    public static JSONObject row(StubServer server, String table, String key, String value) {
        synchronized (server) {
            // A table the data does not have gives null rather than failing.
            if (server.data().getJSONArray(table) == null) return null;
            for (Object o : server.data().getJSONArray(table)) {
                if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
            }
        }
        return null;
    }

    public void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Screens already destroyed are not driven through the lifecycle again.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // The SDK answers are static, so they are reset for the next test.
        WXAPIFactory.answerPaid(false);
        PayTask.answerPaid(false);
    }
}

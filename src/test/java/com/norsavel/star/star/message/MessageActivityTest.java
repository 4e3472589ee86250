/*
 * Tests the message centre for user 1 against a fresh StubServer: listing by type, filtering by
 * category and by date range, opening the screen a message points to, and deleting chosen
 * messages. setUp logs in, opens MessageActivity on an 800 dp screen and waits for the order
 * shipping reminder, so every test starts from a loaded list. row climbs from a message's text to
 * its RecyclerView row so clicks reach the row or its own controls. Dialogs are reached through
 * ShadowDialog, and server data is edited under the server's lock before the app reloads.
 */
package com.norsavel.star.star.message;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.audio_visual_library.Audio_LibraryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MessageActivityTest {
    private StubServer server;
    private MessageActivity activity;
    private View screen;

    @Before
    public void setUp() {
        server = StubServer.start();
        logIn(server, "1");
        activity = Robolectric.buildActivity(MessageActivity.class).setup().visible().get();
        screen = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(screen, "订单发货提醒")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View row(String text) {
        View view = findText(screen, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    @Test
    public void listsTheUsersMessagesAndFiltersThemByType() {
        assertTrue(showsText(screen, "开票提醒") && showsText(screen, "演出提醒") && showsText(screen, "视听馆上新"));
        assertFalse(showsText(screen, "欢迎加入星迷会"));

        // The category picker: drag it up three rows to 票务订单 and confirm.
        activity.findViewById(R.id.message_all).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        PickerView picker = (PickerView) sheet.findViewById(R.id.message_pickerView);
        // The test takes one picker row to be 13 × scaledDensity × 2.6 px, e.g. 33.8 px at scale
        // 1, so three rows is a 101.4 px drag.
        float row = 13 * activity.getResources().getDisplayMetrics().scaledDensity * 2.6f;
        long now = SystemClock.uptimeMillis();
        // A down, move and up sequence 50 ms apart forms the drag upward from y 300.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 300 - 3 * row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 300 - 3 * row, 0));
        sheet.findViewById(R.id.tv_select).performClick();
        // With the ticket order category, its two reminders stay and the shipping reminder leaves.
        assertTrue(waitFor(() -> showsText(screen, "开票提醒") && showsText(screen, "演出提醒") && !showsText(screen, "订单发货提醒")));
        // The picker button's label shows the chosen category.
        assertEquals("票务订单", ((TextView) activity.findViewById(R.id.message_all)).getText().toString());
        assertFalse(showsText(screen, "视听馆上新"));
    }

    @Test
    public void datesPickedForBothEndsShowThoseDaysOnly() {
        JSONObject today = new JSONObject();
        today.put("id", "9");
        today.put("user_id", "1");
        today.put("n_type", "3");
        today.put("title", "今日系统维护");
        // Seconds since the epoch, the unit the server keeps for message times.
        today.put("time", System.currentTimeMillis() / 1000);
        synchronized (server) {
            server.data().getJSONArray("messages").add(today);
        }
        int[] ends = {R.id.message_text_time, R.id.message_text_timer};
        for (int end : ends) {
            activity.findViewById(end).performClick();
            // Each end's dialog is confirmed unchanged, so both ends take the preset date; the
            // assertion expects today, as only the message stamped now is shown.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_ts).performClick();
        }
        assertTrue(waitFor(() -> showsText(screen, "今日系统维护") && !showsText(screen, "订单发货提醒")));
    }

    @Test
    public void aTapOpensTheScreenOfTheMessagesType() {
        row("视听馆上新").performClick();
        // An audio-visual message opens the audio library screen directly.
        assertEquals(Audio_LibraryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row("开票提醒").performClick();
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("URL");
        // A ticket message opens a web page whose URL carries the user's token in the URL extra.
        assertTrue(url, url.contains("myticket.html?token="));
    }

    @Test
    public void chosenMessagesAreDeletedAfterTheConfirmation() {
        activity.findViewById(R.id.message_manage).performClick();
        activity.findViewById(R.id.all_remove).performClick();
        // In manage mode, removing with nothing chosen only raises a toast and opens no dialog.
        assertEquals("请选择要删除的消息", ShadowToast.getTextOfLatestToast());

        row("订单发货提醒").findViewById(R.id.select_delete).performClick();
        activity.findViewById(R.id.all_remove).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deletion waits for the confirmation dialog's positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> !showsText(screen, "订单发货提醒")));
        // Gives the list time to settle after the row leaves, so the remaining row check sees the
        // final list.
        settle(200);
        assertTrue(showsText(screen, "开票提醒"));
        // The message is gone from the server as well as from the screen.
        assertFalse(server.data().getJSONArray("messages").toJSONString().contains("订单发货提醒"));
    }
}

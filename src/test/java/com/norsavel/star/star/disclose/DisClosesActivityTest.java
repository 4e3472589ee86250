/*
 * Covers the paid-tips flow: listing stars, liking a tip, opening a star's tips, paying for a
 * locked tip with WeChat or Alipay, reading a tip's detail, commenting and opening pictures.
 * launch() builds each screen and keeps its controller, so tearDown can pause, stop and destroy
 * the screens after resetting both pay answers to false and before stopping the server. pay()
 * opens the pay pop-up from a row and confirms it. awaitOrder() polls the stub's stored orders
 * without running the main looper. server.notifyPaid then sends the provider's notice for that
 * order before the app handles its queued pay data.
 */
package com.norsavel.star.star.disclose;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.auction.PicLookActivity;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.pro.FullImageActivity;
import com.norsavel.star.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.newWeChatLink;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class DisClosesActivityTest {
    private StubServer server;
    /**
     * Controllers of every screen launch() built, in launch order, wound down in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start();
        newWeChatLink();
    }

    @After
    public void tearDown() {
        // Both pay answers go back to false so a test that set them true does not carry that into
        // the next test.
        WXAPIFactory.answerPaid(false);
        com.alipay.sdk.app.PayTask.answerPaid(false);
        // Runs pause, stop, destroy on each controller, the order the lifecycle needs.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        server.stop();
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(controller);
        return controller.get();
    }

    /** The list row (a child of its RecyclerView) showing this text. */
    private static View row(View screen, String text) {
        // Climbs from the text to the RecyclerView's direct child, the row whose click opens the
        // next screen.
        View view = findText(screen, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private DisCloseIdActivity starsTips(String starId, String name) {
        DisCloseIdActivity tips = launch(DisCloseIdActivity.class, new Intent().putExtra("id", starId).putExtra("name", name));
        // The price sign showing is taken as the sign that the tip list has loaded.
        assertTrue(waitFor(() -> showsText(tips.getWindow().getDecorView(), "￥")));
        return tips;
    }

    /** Opens the pay pop-up from the tip's pay button, picks Alipay when asked, and confirms. */
    private static void pay(View row, int payButton, boolean alipay) {
        row.findViewById(payButton).performClick();
        // The pop-up is the application's most recent one, so it must be read straight after the
        // pay button's click.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // WeChat is used when no choice is made, as the first test's payment bears out; only
        // Alipay needs the extra click.
        if (alipay) popup.getContentView().findViewById(R.id.rl_zfb).performClick();
        popup.getContentView().findViewById(R.id.btn_pay_dialog_sure).performClick();
    }

    /**
     * The user's newest order for the tip, waited for without running the app's main thread: the
     * order's pay data is still queued for the app, so the provider's notice comes first, as it would.
     */
    private JSONObject awaitOrder(String userId, String tipId, int count) throws InterruptedException {
        // Polls for up to 10 seconds, sleeping 10 ms between scans.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JSONObject newest = null;
            int found = 0;
            synchronized (server) {
                // Each scan counts all orders matching the user and tip and keeps the last match.
                // Returning only when the count equals `count` lets a second payment wait for its
                // new order: with one failed order stored, count 2 keeps polling until the second
                // one exists.
                for (Object o : server.data().getJSONArray("broke_orders")) {
                    JSONObject order = (JSONObject) o;
                    if (userId.equals(order.getString("user_id")) && tipId.equals(order.getString("broke_d_id"))) {
                        newest = order;
                        found++;
                    }
                }
            }
            if (found == count) return newest;
            Thread.sleep(10);
        }
        // Fails the test when the expected number of orders never appears within the deadline.
        throw new AssertionError("no order " + count + " for tip " + tipId);
    }

    @Test
    public void buysALockedTipWithWeChatPayAndReadsIt() throws InterruptedException {
        logIn(server, "2");
        MainActivity main = launch(MainActivity.class, new Intent());
        // Polls until the main screen has inflated the tips entry before clicking it.
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_small_broke) != null));
        main.findViewById(R.id.tv_small_broke).performClick();
        DisClosesActivity stars = launch(DisClosesActivity.class, shadowOf(main).getNextStartedActivity());
        View list = stars.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(list, "苏晚晴见面会彩排照")));
        assertTrue(showsText(row(list, "林星河"), "新专辑录音棚独家视频"));
        TextView likes = row(list, "苏晚晴").findViewById(R.id.disclose_like_num);
        assertEquals("0", likes.getText().toString());
        row(list, "苏晚晴").findViewById(R.id.dianzan_root).performClick();
        assertTrue(waitFor(() -> "1".equals(likes.getText().toString())));
        // The like is also checked in stored data, as an exact JSON match for user 2 and tip 2.
        assertTrue(server.data().getJSONArray("broke_likes").toJSONString().contains("{\"user_id\":\"2\",\"broke_id\":\"2\"}"));

        row(list, "林星河").performClick();
        DisCloseIdActivity tips = launch(DisCloseIdActivity.class, shadowOf(stars).getNextStartedActivity());
        View screen = tips.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(screen, "林星河新歌MV拍摄现场曝光")));
        assertTrue(showsText(screen, "林星河的爆料"));
        View locked = row(screen, "林星河新歌MV拍摄现场曝光");
        // A locked tip shows no comment count.
        assertFalse(showsText(locked, "评论（"));

        // Makes the WeChat stub report the payment as successful.
        WXAPIFactory.answerPaid(true);
        pay(locked, R.id.disclose_id__img_layout_22, false);
        JSONObject order = awaitOrder("2", "1", 1);
        // The order is checked right after it is created, before the provider's notice is sent.
        assertEquals("1", order.getString("status"));
        // notifyPaid must return true for the order number the app created.
        assertTrue(server.notifyPaid(order.getString("order_sn")));
        settle(50);
        // After the notice, the app starts the WeChat pay result screen. Building it lets the
        // result reach the tip list.
        Intent paid = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), paid.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();
        // The row is looked up again, because the list may rebind its rows after the payment.
        assertTrue(waitFor(() -> showsText(row(screen, "林星河新歌MV拍摄现场曝光"), "评论（0）")));
        View bought = row(screen, "林星河新歌MV拍摄现场曝光");
        // Once bought, the tip's picture grid holds three items.
        assertEquals(3, ((RecyclerView) bought.findViewById(R.id.chest_id_recyclerview_desc)).getAdapter().getItemCount());

        bought.performClick();
        DisCloseDescActivity detail = launch(DisCloseDescActivity.class, shadowOf(tips).getNextStartedActivity());
        assertTrue(waitFor(() -> showsText(detail.getWindow().getDecorView(), "评论：0")));
        assertTrue(showsText(detail.getWindow().getDecorView(), "林星河新歌MV拍摄现场曝光"));
    }

    @Test
    public void aVideoTipOpensWhenItsVideoCanNotBeRead() {
        logIn(server, "1");
        synchronized (server) {
            for (Object o : server.data().getJSONArray("brokes")) {
                // Setting tip 3's price to "0" lets its detail open without a purchase.
                if ("3".equals(((JSONObject) o).getString("id"))) ((JSONObject) o).put("price", "0");
            }
        }
        // Robolectric's media retriever shadow throws for this video URL. The test then checks
        // that the detail still loads and shows its player.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("http://media.example/Uploads/broke/3.mp4", new HashMap<>()),
                new RuntimeException("setDataSource failed"));
        DisCloseDescActivity detail = launch(DisCloseDescActivity.class, new Intent().putExtra("id", "3"));
        assertTrue(waitFor(() -> showsText(detail.getWindow().getDecorView(), "新专辑录音棚独家视频")));
        assertTrue(detail.findViewById(R.id.gsyplayer_diary_desc).isShown());
    }

    private static String toast() {
        // Text of the most recent toast, or whatever the shadow returns when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Long-presses the comment and confirms the delete dialog. */
    private static void deleteComment(View screen, String text) {
        row(screen, text).performLongClick();
        // The long press opens a confirm dialog, and its positive button confirms the delete.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
    }

    @Test
    public void commentsOnAFreeTipDeletesOnlyOwnCommentsAndShowsItsPictures() {
        logIn(server, "1");
        DisCloseIdActivity tips = starsTips("1", "林星河");
        row(tips.getWindow().getDecorView(), "巡演彩排后台花絮").performClick();
        DisCloseDescActivity detail = launch(DisCloseDescActivity.class, shadowOf(tips).getNextStartedActivity());
        View screen = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(screen, "后台也好帅！")));
        assertTrue(showsText(screen, "评论：2"));

        // Sending with an empty box must only show the prompt toast.
        detail.findViewById(R.id.stv_commen).performClick();
        assertTrue(waitFor(() -> "请输入评论内容".equals(toast())));
        ((EditText) detail.findViewById(R.id.et_content_commen)).setText("期待正式演出");
        detail.findViewById(R.id.stv_commen).performClick();
        assertTrue(waitFor(() -> showsText(screen, "评论：3")));
        View comments = detail.findViewById(R.id.disclose_desc_xrv);
        assertTrue(showsText(comments, "期待正式演出"));

        // Deleting another user's comment shows a toast and leaves the comment in place.
        deleteComment(comments, "后台也好帅！");
        assertTrue(waitFor(() -> "只能删除自己的评论".equals(toast())));
        assertTrue(showsText(comments, "后台也好帅！"));
        deleteComment(comments, "期待正式演出");
        assertTrue(waitFor(() -> !showsText(comments, "期待正式演出")));
        // Only the user's own new comment was removed, so the stored count is back to 2.
        assertEquals(2, server.data().getJSONArray("broke_comments").size());

        // The reloads after each comment keep one spacing on the picture grid.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.chest_id_recyclerview_desc)).getItemDecorationCount());
        View picture = ((RecyclerView) detail.findViewById(R.id.chest_id_recyclerview_desc)).getChildAt(0);
        picture.findViewById(R.id.disclose_id_img_age).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen viewer gets the pictures as a string list extra.
        assertTrue(full.getStringArrayListExtra("images").get(0).endsWith("/Uploads/broke/2_1.jpg"));
    }

    @Test
    public void anUnpaidTipStaysLockedAndAPaidOneOpensItsPictureFullScreen() throws InterruptedException {
        logIn(server, "1");
        DisClosesActivity star = launch(DisClosesActivity.class, new Intent().putExtra("id", "2"));
        assertTrue(waitFor(() -> showsText(star.getWindow().getDecorView(), "苏晚晴见面会彩排照")));
        // Opened with id "2", the list shows that star only.
        assertFalse(showsText(star.getWindow().getDecorView(), "林星河"));
        row(star.getWindow().getDecorView(), "苏晚晴").performClick();
        DisCloseIdActivity tips = launch(DisCloseIdActivity.class, shadowOf(star).getNextStartedActivity());
        View screen = tips.getWindow().getDecorView();
        assertTrue(waitFor(() -> showsText(screen, "￥6.60")));
        // Alipay has not been told to report success here, so this first attempt leaves an unpaid
        // order.
        pay(row(screen, "苏晚晴见面会彩排照"), R.id.disclose_id__img_layout, true);
        JSONObject unpaid = awaitOrder("1", "4", 1);
        // The stored order records the payment type as "1".
        assertEquals("1", unpaid.getString("paytype"));
        // `unpaid` refers to the stored object itself, so reading it after settling sees any later
        // change. Without a notice, its status and the row's lock stay as they were.
        settle(300);
        assertEquals("1", unpaid.getString("status"));
        assertTrue(row(screen, "苏晚晴见面会彩排照").findViewById(R.id.disclose_id__img_layout).isShown());

        // Now the Alipay stub reports success, and the second attempt creates a second order for
        // the same tip.
        com.alipay.sdk.app.PayTask.answerPaid(true);
        pay(row(screen, "苏晚晴见面会彩排照"), R.id.disclose_id__img_layout, true);
        JSONObject order = awaitOrder("1", "4", 2);
        assertTrue(server.notifyPaid(order.getString("order_sn")));
        // Once the notice for that order is handled, the row's pay button is no longer shown.
        assertTrue(waitFor(() -> !row(screen, "苏晚晴见面会彩排照").findViewById(R.id.disclose_id__img_layout).isShown()));

        row(screen, "苏晚晴见面会彩排照").findViewById(R.id.disclose_id_img_age).performClick();
        Intent look = shadowOf(tips).getNextStartedActivity();
        assertEquals(PicLookActivity.class.getName(), look.getComponent().getClassName());
        // A bought tip opens its picture in the single-picture viewer, given by URL.
        assertTrue(look.getStringExtra("url").endsWith("/Uploads/broke/4_1.jpg"));
        PicLookActivity picture = Robolectric.buildActivity(PicLookActivity.class, look).setup().get();
        picture.findViewById(R.id.iv_pic_look).performClick();
        // Tapping the picture finishes the viewer.
        assertTrue(picture.isFinishing());
    }
}

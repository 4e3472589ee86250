/*
 * Exercises the audio-visual library screens against a StubServer and a WeChat payment hook whose
 * answer is set per test and reset in tearDown. Most tests log a user in, open a screen, then use
 * next to build whatever activity a tap started. The helpers row, rowShows, own and comment find
 * views by their text inside lists that reuse ids. Server state is read straight from its JSON
 * data (orders, album likes, comments, invite codes), so each UI step is matched with the record
 * it should change.
 */
package com.norsavel.star.star.audio_visual_library;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.widget.LrcView;
import com.norsavel.star.star.capture.ScanActivity;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.video.VideoVedioActivity;
import com.norsavel.star.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.norsavel.star.Screens.drawnTexts;
import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.newWeChatLink;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio-visual library: the public and my libraries, buying, liking, an album's items and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class AudioLibraryTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        newWeChatLink();
    }

    @After
    public void tearDown() {
        // The paid answer is static, so it goes back to unpaid after each test; otherwise a test
        // that set it would carry over into the next.
        WXAPIFactory.answerPaid(false);
        server.stop();
    }

    /** Builds the screen the last tap started, as the system would. */
    private static Activity next(Activity from) {
        // Reads and removes the last intent the activity started; the class to build comes from
        // the intent's component name.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(intentClass(intent), intent).setup().visible().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An intent naming an unknown class fails the test as an assertion instead of
            // surfacing a checked exception.
            throw new AssertionError(e);
        }
    }

    private static Activity shows(Activity activity, String text) {
        // The awaited text is the assertion message, so a timeout names what never appeared.
        assertTrue(text, waitFor(() -> showsText(activity.getWindow().getDecorView(), text)));
        return activity;
    }

    /** The list row (a direct child of its list) that shows this text. */
    private static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    private static View row(View root, String text) {
        // Expects the text to be present: the climb starts from its view and stops at the child
        // whose parent is the RecyclerView. rowShows checks presence first for lists that may be
        // mid-reload.
        View view = findText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Whether the row showing rowText shows text in its view id (false while the list reloads). */
    /** The public library's list (the library's other tab may show the same album). */
    private static View pub(Activity activity) {
        return activity.findViewById(R.id.xrv_public);
    }

    private static boolean rowShows(View root, String rowText, int id, String text) {
        // The findText guard runs first, so a list that is reloading yields false instead of a
        // failed climb, and waitFor simply retries.
        return findText(root, rowText) != null && showsText(row(root, rowText).findViewById(id), text);
    }

    /** Opens the library from the home page's shortcut, once its public list shows the album. */
    private Activity library(String userId, String album) {
        // Logs in before the home screen is built so its requests carry this user.
        logIn(server, userId);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The home page's shortcuts come with its header, once the page's data is in.
        assertTrue(waitFor(() -> home.findViewById(R.id.tv_audio_museum) != null));
        home.findViewById(R.id.tv_audio_museum).performClick();
        Activity library = next(home);
        // Returns only once that album has arrived in the public list, so callers can take its row
        // straight away.
        assertTrue(album, waitFor(() -> findText(pub(library), album) != null));
        return library;
    }

    private JSONObject order(String userId) {
        // Reads under the server's lock and returns the first order for the user, or null while
        // there is none, which callers poll with waitFor.
        synchronized (server) {
            for (Object o : server.data().getJSONArray("audio_orders")) {
                if (userId.equals(((JSONObject) o).getString("user_id"))) return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void aLockedAlbumIsBoughtWithWeChatPayAndOpensOnceThePaymentIsNotified() {
        Activity library = library("2", "《晚风》MV合集");
        // The locked album's row shows its price as 30.00元; the pay popup later shows the same
        // amount as ￥30.00.
        assertTrue(showsText(row(pub(library), "《星河》录音室专辑"), "30.00元"));
        // Locked: the row opens nothing, its pay bar shows.
        row(pub(library), "《星河》录音室专辑").performClick();
        // Null here proves the tap on a locked row started no screen.
        assertNull(shadowOf(library).getNextStartedActivity());
        View pay = row(pub(library), "《星河》录音室专辑").findViewById(R.id.shiting_item_layout);
        assertTrue(pay.isShown());

        pay.performClick();
        // The pay popup is a PopupWindow, so it is found through the application's shadow rather
        // than among the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(showsText(popup.getContentView(), "￥30.00"));
        // The WeChat payment is set to report success before the confirm tap; the screen then
        // starts WXPayEntryActivity.
        WXAPIFactory.answerPaid(true);
        popup.getContentView().findViewById(R.id.btn_pay_dialog_sure).performClick();
        assertTrue(waitFor(() -> order("2") != null));
        // peek waits without consuming, so the following get still finds the payment screen's
        // intent, which is started from the application rather than from the library.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(WXPayEntryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        JSONObject order = order("2");
        // Order fields as stored: album 2, total 30.00, paytype 2 for WeChat (the Alipay test
        // stores 1), and status 1 before any payment notice.
        assertEquals(Arrays.asList("2", "30.00", "2", "1"),
                Arrays.asList(order.getString("audio_id"), order.getString("total"), order.getString("paytype"), order.getString("status")));

        // WeChat's answer alone opens nothing: the album is the user's once the provider's notice comes.
        library.finish();
        Activity unpaid = library("2", "《星河》录音室专辑");
        assertTrue(row(pub(unpaid), "《星河》录音室专辑").findViewById(R.id.shiting_item_layout).isShown());
        unpaid.finish();
        // Delivers the payment notice for this order number. Only after it does the reopened
        // library show the album as owned.
        assertTrue(server.notifyPaid(order.getString("order_sn")));
        Activity paid = library("2", "《星河》录音室专辑");
        assertFalse(row(pub(paid), "《星河》录音室专辑").findViewById(R.id.shiting_item_layout).isShown());
        row(pub(paid), "《星河》录音室专辑").performClick();
        Intent album = shadowOf(paid).getNextStartedActivity();
        assertEquals(My_Audio_libaryActivity.class.getName(), album.getComponent().getClassName());
        // The album screen receives the album id, 2, as its extra.
        assertEquals("2", album.getStringExtra("id"));
        row(pub(paid), "《星河》录音室专辑").findViewById(R.id.xin_like).performClick();
        assertTrue(waitFor(() -> rowShows(pub(paid), "《星河》录音室专辑", R.id.shiting_item_dianzan, "1")));
        // The like lands on the second entry of albums, the album with id 2, and records user 2.
        assertEquals("[\"2\"]", server.data().getJSONArray("albums").getJSONObject(1).getJSONArray("likes").toJSONString());
    }

    @Test
    public void alipayLeavesTheOrderUnpaidAndAFreeAlbumOpensWithoutPaying() {
        Activity library = library("2", "《晚风》MV合集");
        // Opens the pay popup for the third album, this time to take the Alipay branch.
        row(pub(library), "《晚风》MV合集").findViewById(R.id.shiting_item_layout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // rl_zfb switches the popup to Alipay before confirming.
        popup.findViewById(R.id.rl_zfb).performClick();
        popup.findViewById(R.id.btn_pay_dialog_sure).performClick();
        assertTrue(waitFor(() -> order("2") != null));
        // Waits a little past the order's arrival so that a late update would be caught by the
        // checks.
        settle(300);
        // paytype 1 marks Alipay, and status stays 1 because no notice arrives, so the pay bar is
        // still shown.
        assertEquals("1", order("2").getString("paytype"));
        assertEquals("1", order("2").getString("status"));
        assertTrue(row(pub(library), "《晚风》MV合集").findViewById(R.id.shiting_item_layout).isShown());

        // The free album has no pay bar, opens, and takes no like.
        View free = row(pub(library), "《星河》首唱会现场");
        assertFalse(free.findViewById(R.id.shiting_item_layout).isShown());
        free.findViewById(R.id.xin_like).performClick();
        settle(300);
        // The first album's likes still read ["2"] after the tap.
        assertEquals("[\"2\"]", server.data().getJSONArray("albums").getJSONObject(0).getJSONArray("likes").toJSONString());
        free.performClick();
        // The free album opens with id 1.
        assertEquals("1", shadowOf(library).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void oneStarsAlbumsFromTheCategories() {
        logIn(server, "2");
        // Opens the star page directly with star id 1; its list shows that star's two albums and
        // not the third.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicAudioVisualNewActivity.class).putExtra("id", "1");
        Activity star = shows(Robolectric.buildActivity(PublicAudioVisualNewActivity.class, intent).setup().visible().get(), "《星河》录音室专辑");
        assertTrue(showsText(star.getWindow().getDecorView(), "《星河》首唱会现场"));
        assertFalse(showsText(star.getWindow().getDecorView(), "《晚风》MV合集"));
        ((XRecyclerView.LoadingListener) ReflectionHelpers.getField(pub(star), "mLoadingListener")).onLoadMore();
        // The call just above reaches XRecyclerView's private mLoadingListener by reflection and
        // fires onLoadMore, loading a further page without scrolling; settle lets it finish.
        settle(300);
        // Loading more does not switch the screen to its empty state: the list stays and
        // search_no_view stays hidden.
        assertTrue(pub(star).isShown());
        assertFalse(star.findViewById(R.id.search_no_view).isShown());

        // The same intent with id 9, which matches no star, gives the empty view instead of the
        // list.
        intent.putExtra("id", "9");
        Activity none = Robolectric.buildActivity(PublicAudioVisualNewActivity.class, intent).setup().visible().get();
        assertTrue(waitFor(() -> none.findViewById(R.id.search_no_view).isShown()));
        assertFalse(pub(none).isShown());
    }

    @Test
    public void myLibraryFromTheMineTabAndTheLibrarysSecondTabTakeLikes() {
        logIn(server, "1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The fifth bottom tab holds the mine page and its library entry.
        home.findViewById(R.id.tv_five_bottombar).performClick();
        settle(200);
        home.findViewById(R.id.my_chest_mine).performClick();
        // User 1's library lists both held entries, each marked by its source label, and leaves
        // out the free album.
        Activity mine = shows(next(home), "林星河 (视听馆)");
        assertTrue(showsText(mine.getWindow().getDecorView(), "苏晚晴 (视听卡)"));
        assertFalse(showsText(mine.getWindow().getDecorView(), "《星河》首唱会现场"));
        // A live reference into the server's data, so the waits below see the like being added and
        // later removed.
        List<Object> likes = server.data().getJSONArray("albums").getJSONObject(1).getJSONArray("likes");
        row(mine, "《星河》录音室专辑").findViewById(R.id.xin_like).performClick();
        assertTrue(waitFor(() -> likes.contains("1")));
        // The list comes back from the stand-in with the like.
        assertTrue(waitFor(() -> rowShows(mine.getWindow().getDecorView(), "《星河》录音室专辑", R.id.shiting_item_dianzan, "1")));
        row(mine, "《星河》录音室专辑").performClick();
        assertEquals("2", shadowOf(mine).getNextStartedActivity().getStringExtra("id"));

        // The same album again, from the library's second tab. Its row there is headed by the star
        // label with 视听馆, so a second tap on the like takes user 1's like back and the count
        // returns to 0.
        Activity library = library("1", "《星河》首唱会现场");
        // The second tab is reached by tapping its title text.
        findText(library.getWindow().getDecorView(), "我的视听馆").performClick();
        shows(library, "林星河 (视听馆)");
        row(library, "林星河 (视听馆)").findViewById(R.id.xin_like).performClick();
        assertTrue(waitFor(() -> !likes.contains("1")));
        assertTrue(waitFor(() -> rowShows(library.getWindow().getDecorView(), "林星河 (视听馆)", R.id.shiting_item_dianzan, "0")));
    }

    private Activity album(String id) {
        // Builds the album screen straight from its extras: the album id and a display name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), My_Audio_libaryActivity.class)
                .putExtra("id", id).putExtra("name", "林星河");
        return Robolectric.buildActivity(My_Audio_libaryActivity.class, intent).setup().visible().get();
    }

    /** The album screen's own view (its item rows reuse some of its ids). */
    private static View own(Activity album, int id) {
        // Scans only the direct children of the title bar's parent, because item rows reuse some
        // of these ids and a plain findViewById could return one inside a row. Returns null when
        // no direct child has the id.
        ViewGroup root = (ViewGroup) album.findViewById(R.id.layout_title).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) return root.getChildAt(i);
        }
        return null;
    }

    /**
     * Types into the screen's own comment field and taps its own send button, found with own so a
     * row's field of the same id is never used.
     */
    private void send(Activity album, String text) {
        ((EditText) own(album, R.id.et_content_commen)).setText(text);
        own(album, R.id.stv_commen).performClick();
    }

    @Test
    public void anAlbumPlaysItsVideoAndMusicWithLyrics() {
        logIn(server, "1");
        Activity album = shows(album("2"), "林星河专辑");
        shows(album, "专辑同名主打歌");
        // The music item's tap starts the player with the file's url as an extra.
        row(album, "专辑同名主打歌").findViewById(R.id.yinyue_rel).performClick();
        Intent music = shadowOf(album).getNextStartedActivity();
        assertEquals("http://app.media-host.example/Uploads/audio/201.mp3", music.getStringExtra("url"));
        // The device's media player (Robolectric's) is told what the file holds: 200 s of sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getStringExtra("url")), new ShadowMediaPlayer.MediaInfo(200000, 0));
        // The media info registered just above gives 200000 ms of duration and no preparation
        // delay; 200000 ms is 200 s, which the player shows as /03:20.
        Activity player = shows(Robolectric.buildActivity(My_MusicActivity.class, music).setup().visible().get(), "专辑同名主打歌");
        LrcView lyrics = player.findViewById(R.id.lrc_my_music);
        // Only waits for lyrics to be drawn; the exact lines are checked next.
        waitFor(() -> !drawnTexts(lyrics).isEmpty());
        // drawnTexts collects what the lyric view drew: here three lines in order.
        assertEquals(Arrays.asList("星河", "夜空里每一颗星", "都替我记得你"), drawnTexts(lyrics));
        assertTrue(waitFor(() -> showsText(player.findViewById(R.id.tv_my_music_time), "/03:20")));

        shows(album, "主打歌MV");
        cn.jzvd.JZVideoPlayerStandard video = row(album, "主打歌MV").findViewById(R.id.videoplayer);
        assertTrue(video.isShown());
        // The video row's fullscreen button starts VideoVedioActivity with the row's video url
        // under VIDEO_URL.
        video.fullscreenButton.performClick();
        Intent full = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoVedioActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("http://app.media-host.example/Uploads/audio/202.mp4", full.getStringExtra("VIDEO_URL"));
    }

    /** The comment list's row that shows this text, or null. */
    private static View comment(Activity album, String text) {
        // Unlike row, the climb stops on null, so the helper can report a comment that is missing
        // or has been deleted.
        View view = findText(album.findViewById(R.id.pinglun_listview), text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void commentsOnAnAlbumAreAddedAnsweredAndDeleted() {
        logIn(server, "1");
        Activity album = album("2");
        assertTrue(waitFor(() -> comment(album, "单曲循环中") != null));
        send(album, "");
        assertTrue(waitFor(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast())));

        send(album, "副歌太好听了");
        assertTrue(waitFor(() -> comment(album, "副歌太好听了") != null));
        // Counts album 2's comments on the server: the one shown at the start plus the new one
        // makes 2.
        assertEquals(2, server.data().getJSONArray("audio_comments").stream()
                .filter(c -> "2".equals(((JSONObject) c).getString("audio_id"))).count());
        comment(album, "副歌太好听了").performClick();
        // Tapping a comment turns the field into a reply to its author, which the hint shows.
        assertEquals("回复:星迷小王", ((EditText) own(album, R.id.et_content_commen)).getHint().toString());
        send(album, "谢谢");
        // The reply is listed as 回复, a space, the author, a colon and the text.
        assertTrue(waitFor(() -> comment(album, "回复 星迷小王:谢谢") != null));

        // A long press and then the dialog's positive button deletes the user's own comment. Its
        // reply disappears with it, while the older comment remains.
        comment(album, "副歌太好听了").performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> comment(album, "副歌太好听了") == null));
        assertNull(comment(album, "谢谢"));
        assertTrue(comment(album, "单曲循环中") != null);

        // Another member's comment stays.
        Activity free = album("1");
        assertTrue(waitFor(() -> comment(free, "现场太震撼了") != null));
        // The same gesture on album 1's comment by another member is refused with a toast, and the
        // comment stays.
        comment(free, "现场太震撼了").performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "只能删除自己的评论".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(comment(free, "现场太震撼了") != null);

        // The album's own comment screen lists them too, under their authors.
        Intent desc = new Intent(RuntimeEnvironment.getApplication(), My_Audio_DescActivity.class).putExtra(My_Audio_DescActivity.AUDIO_ID, "1");
        // The comment screen is opened with the album id under AUDIO_ID, and an author's name must
        // appear.
        shows(Robolectric.buildActivity(My_Audio_DescActivity.class, desc).setup().visible().get(), "星迷小李");
    }

    private ShiTingInfoActivity scanned(String userId, String albumId) {
        logIn(server, userId);
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class).setup().visible().get();
        // The scanner expects the code Base64-encoded; NO_WRAP keeps a trailing line break out of
        // the encoded text.
        scanner.onScanQRCodeSuccess(Base64.encodeToString(("star-audio-" + albumId).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // The scanner finishes once it has handled an album code, and the screen it started is the
        // album's info screen.
        assertTrue(waitFor(scanner::isFinishing));
        return (ShiTingInfoActivity) next(scanner);
    }

    private void redeem(ShiTingInfoActivity info, String code, String answer) {
        ((EditText) info.findViewById(R.id.info_yaoqing_et)).setText(code);
        info.findViewById(R.id.info_add_bt).performClick();
        // The expected toast is the assertion message, so a wrong answer names the step that
        // failed.
        assertTrue(answer, waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void anInviteCodeAfterAScanPutsTheAlbumIntoMyLibrary() {
        ShiTingInfoActivity info = scanned("2", "3");
        assertTrue(showsText(info.getWindow().getDecorView(), "《晚风》MV合集"));
        // Input of only spaces counts as empty.
        redeem(info, "  ", "邀请码不能为空");
        redeem(info, "WQ0000", "邀请码错误");
        // XH5M7P is refused for user 2 on this album; later, for user 1, the ownership check
        // answers first.
        redeem(info, "XH5M7P", "邀请码错误");
        redeem(info, "WQ1A9C", "该邀请码已被使用");
        // Failed attempts leave the screen open; only the success below finishes it.
        assertFalse(info.isFinishing());
        // Lowercase input is accepted and claims the second code for user 2.
        redeem(info, "wq8k2d", "添加成功！");
        assertTrue(info.isFinishing());
        assertEquals("2", server.data().getJSONArray("audio_codes").getJSONObject(1).getString("user_id"));

        // User 2's own library now lists the redeemed card and none of the other star's albums.
        Activity mine = shows(Robolectric.buildActivity(MyDiscloseActivity.class).setup().visible().get(), "苏晚晴 (视听卡)");
        assertFalse(showsText(mine.getWindow().getDecorView(), "林星河"));

        // An album already held is not redeemed again.
        redeem(scanned("1", "3"), "XH5M7P", "您已拥有该专辑，请前往视听馆");
        // User 1 already holds album 3, so redeeming gives the ownership message and the third
        // code keeps its unclaimed user_id.
        assertEquals("", server.data().getJSONArray("audio_codes").getJSONObject(2).getString("user_id"));
    }

    @Test
    public void aLockedAlbumsItemsAreRefused() {
        logIn(server, "2");
        album("2");
        // User 2 has not bought album 2, so opening its items gives the buy-first toast.
        assertTrue(waitFor(() -> "请先购买该专辑".equals(ShadowToast.getTextOfLatestToast())));
    }
}

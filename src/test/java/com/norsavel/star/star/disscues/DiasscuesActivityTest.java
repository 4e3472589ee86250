/*
 * Drives the discussion feed screen under Robolectric against a StubServer, whose in-memory tables
 * the tests both seed and read back. setUp starts a fresh server and logs in as user "1". Each
 * test then opens the feed through openFeed and finds rows by their visible text through item. It
 * checks the screen, then checks the server rows through row. When a click starts another
 * activity, the test reads the started Intent from the activity's shadow and builds the target by
 * hand. Popups and confirm dialogs are reached through Robolectric's latest-popup and
 * latest-dialog shadows, and pick hands files back to the send screens as activity results.
 */
package com.norsavel.star.star.disscues;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.norsavel.star.common.webview.WebViewActivity;
import com.norsavel.star.common.widget.LrcView;
import com.norsavel.star.common.widget.TitleBar;
import com.norsavel.star.star.audio_visual_library.My_MusicActivity;
import com.norsavel.star.star.disscues.my.MydissActivity;
import com.norsavel.star.star.disscues.send.SendAudioDiasscuesActivity;
import com.norsavel.star.star.disscues.send.SendDissActivity;
import com.norsavel.star.star.disscues.vedio.DiaryVedioActivity;
import com.norsavel.star.star.login.LoginActivity;
import com.norsavel.star.star.main.MainActivity;
import com.norsavel.star.star.pro.FullImageActivity;
import com.norsavel.star.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static com.norsavel.star.Screens.drawnTexts;
import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LEGACY graphics mode and a 3000dp-tall window let many feed rows be laid out and drawn at once,
 * so rows further down can still be found by their text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h3000dp")
public class DiasscuesActivityTest {
    /**
     * Body of a seeded post by another user, with did "1". When eight more posts are added in the
     * first test, it falls off the first page.
     */
    private static final String CONCERT = "昨晚的演唱会太好听了，林星河的现场稳稳的！";
    private StubServer server;
    /**
     * Set by openFeed. Several tests call openFeed a second time, which replaces both of these.
     */
    private DiasscuesActivity activity;
    private View screen;

    @Before
    public void setUp() {
        server = StubServer.start();
        // User "1" is the author of the pending post "新歌期待值拉满！" and of comment "1", which the
        // delete tests rely on.
        logIn(server, "1");
    }

    @After
    public void tearDown() {
        // Stopping here means the next test's StubServer.start begins from the seeded data again.
        server.stop();
    }

    private void openFeed(Intent intent, String shown) {
        // A null intent makes Robolectric use a default launch intent. visible() attaches the
        // window so rows are measured and can be clicked.
        activity = Robolectric.buildActivity(DiasscuesActivity.class, intent).setup().visible().get();
        screen = activity.getWindow().getDecorView();
        // waitFor returns false on timeout instead of throwing, so it is wrapped in assertTrue
        // wherever the wait itself is the check.
        assertTrue(waitFor(() -> showsText(screen, shown)));
        // The feed loads twice on opening (when its list is set up and on resume): let the second load land
        // before a row is acted on, or it rebinds the rows with what the server held before the action.
        settle(300);
    }

    /** The feed row, or the comment row, that shows this text. */
    static View item(View screen, String text) {
        // Climbs from the text view to the direct child of the nearest RecyclerView. For comment
        // text this is the comment row inside a post, not the post row. The text must sit inside
        // some RecyclerView; otherwise the climb reaches the window root and the cast fails.
        View view = findText(screen, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private RecyclerView feedList() {
        // The list lives in the fragment held by fl_content, so the lookup goes through that
        // fragment's view.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView().findViewById(R.id.xrv_diss);
    }

    private JSONObject row(String table, String key, String value) {
        // Linear scan that compares values as strings and returns the first match. It returns null
        // when nothing matches, which the delete tests use to prove a row is gone.
        for (Object o : server.data().getJSONArray(table)) {
            if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static PopupWindow popup() {
        // The most recent popup shown anywhere in the application, not only in the current
        // activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void feedFromHomeShowsPostsAndCommentsPageByPageAndByTab() {
        JSONArray posts = server.data().getJSONArray("discussions");
        // Eight posts from user "2" in category "1", with dids 101 to 108. Each is created two
        // hours ago minus i seconds, so post 1 is the newest of them. Together they push CONCERT
        // beyond the first page.
        for (int i = 1; i <= 8; i++) {
            JSONObject post = new JSONObject();
            post.put("did", String.valueOf(100 + i));
            post.put("user_id", "2");
            post.put("category", "1");
            post.put("title", "路人帖" + i);
            post.put("status", "2");
            post.put("created", System.currentTimeMillis() / 1000 - 7200 - i);
            posts.add(post);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> main.findViewById(R.id.tv_piaowu_main) != null);
        main.findViewById(R.id.tv_piaowu_main).performClick();
        // Opening the feed from the home screen's entry must deliver an intent that shows user 1's
        // pending post with its review label.
        openFeed(shadowOf(main).getNextStartedActivity(), "新歌期待值拉满！");
        assertTrue(showsText(item(screen, "新歌期待值拉满！"), "待审核"));
        assertFalse(showsText(screen, CONCERT));

        RecyclerView list = feedList();
        // Scrolls past the last row. A programmatic scroll does not change the scroll state, so
        // the idle callback that asks for the next page is invoked by hand two lines below.
        list.scrollToPosition(list.getAdapter().getItemCount() + 1);
        settle(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The adapter grows to 13 once the second page is appended. Only after that does CONCERT
        // reach the screen, with both of its comments and without the review label.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 13));
        list.scrollToPosition(list.getAdapter().getItemCount() + 1);
        assertTrue(waitFor(() -> showsText(screen, CONCERT)));
        assertTrue(showsText(screen, "星迷小王：同意！现场太燃了"));
        assertTrue(showsText(screen, "星迷小李回复星迷小王：谢谢，下次一起去"));
        assertFalse(showsText(item(screen, CONCERT), "待审核"));

        // This tab shows the dance video post but neither the cover song nor the category "1"
        // posts.
        activity.findViewById(R.id.tv_diass_lable2).performClick();
        assertTrue(waitFor(() -> showsText(screen, "应援舞蹈练习视频") && !showsText(screen, "路人帖")));
        assertFalse(showsText(screen, "翻唱《星河》"));

        activity.findViewById(R.id.tv_diass_lable4).performClick();
        assertTrue(waitFor(() -> showsText(screen, "路人帖") && showsText(screen, CONCERT)));
        // Compares screen y positions: in the last tab the dance video post must be drawn above
        // CONCERT.
        int[] top = new int[2];
        int[] second = new int[2];
        findText(screen, "应援舞蹈练习视频").getLocationOnScreen(top);
        findText(screen, CONCERT).getLocationOnScreen(second);
        assertTrue(top[1] < second[1]);
    }

    @Test
    public void likeAPostThenTakeTheLikeBack() {
        openFeed(null, "翻唱《星河》");
        View post = item(screen, "巡演现场拍到的照片");
        TextView count = post.findViewById(R.id.tv_zan_diss);
        // Post did "2" starts with no likes. One click adds the current user's id to its likes
        // array, and a second click removes it.
        assertEquals("0", count.getText().toString());
        post.findViewById(R.id.ll_zan_diss).performClick();
        assertTrue(waitFor(() -> "1".equals(count.getText().toString())));
        assertEquals(Arrays.asList("1"), row("discussions", "did", "2").getJSONArray("likes"));

        post.findViewById(R.id.ll_zan_diss).performClick();
        assertTrue(waitFor(() -> "0".equals(count.getText().toString())));
        assertTrue(row("discussions", "did", "2").getJSONArray("likes").isEmpty());
    }

    @Test
    public void deleteMyPostAndTheFeedRefreshes() {
        openFeed(null, "翻唱《星河》");
        // The delete control is hidden on another user's post and is shown only on the user's own
        // post.
        assertFalse(item(screen, CONCERT).findViewById(R.id.tv_delete_diss).isShown());
        item(screen, "新歌期待值拉满！").findViewById(R.id.tv_delete_diss).performClick();
        confirmDialog();
        assertTrue(waitFor(() -> !showsText(screen, "新歌期待值拉满！")));
        // After the confirm, the server row is gone and the other posts stay listed.
        assertNull(row("discussions", "did", "5"));
        assertTrue(showsText(screen, "翻唱《星河》"));
    }

    @Test
    public void replyToACommentThenDeleteMyComment() {
        openFeed(null, "翻唱《星河》");
        // Tapping a comment row opens the bottom comment bar, aimed at that comment. Its hint
        // names the comment's author.
        item(screen, "谢谢，下次一起去").performClick();
        View bar = feedList().getRootView().findViewById(R.id.rl_diass_comment);
        EditText field = bar.findViewById(R.id.et_content_commen);
        assertTrue(bar.isShown());
        assertEquals("回复星迷小李", field.getHint().toString());
        field.setText("好呀，一言为定😀");
        bar.findViewById(R.id.stv_commen).performClick();
        assertTrue(waitFor(() -> showsText(screen, "星迷小王回复星迷小李：好呀，一言为定😀")));
        // The reply is stored under post did "1" with pid "2", which is the id of the comment it
        // answers.
        JSONObject reply = row("discuss_comments", "text", "好呀，一言为定😀");
        assertEquals("2", reply.getString("pid"));
        assertEquals("1", reply.getString("did"));

        // Long-clicking the user's own comment and confirming removes comment_id "1" from both the
        // server and the screen.
        item(screen, "同意！现场太燃了").performLongClick();
        confirmDialog();
        assertTrue(waitFor(() -> !showsText(screen, "同意！现场太燃了")));
        assertNull(row("discuss_comments", "comment_id", "1"));
    }

    @Test
    public void anEmptyCommentAndSomeoneElsesCommentDeleteAreRefused() {
        openFeed(null, "翻唱《星河》");
        int comments = server.data().getJSONArray("discuss_comments").size();
        item(screen, "谢谢，下次一起去").performClick();
        View bar = feedList().getRootView().findViewById(R.id.rl_diass_comment);
        // An empty comment is refused at once with a toast, so no wait is needed here.
        bar.findViewById(R.id.stv_commen).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        // The confirm dialog also opens for another user's comment. The refusal toast only arrives
        // later, so it is awaited, and the comment count and row stay unchanged.
        item(screen, "谢谢，下次一起去").performLongClick();
        confirmDialog();
        assertTrue(waitFor(() -> "只能删除自己的评论".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(comments, server.data().getJSONArray("discuss_comments").size());
        assertTrue(showsText(screen, "谢谢，下次一起去"));
    }

    @Test
    public void picturesVideoAndMusicWithItsLyricsOpen() {
        openFeed(null, "翻唱《星河》");
        RecyclerView grid = item(screen, "巡演现场拍到的照片").findViewById(R.id.rv_pic_diss);
        // Clicking the second picture still passes all three image URLs, in order. The full-screen
        // viewer then shows its counter.
        grid.getChildAt(1).performClick();
        Intent pictures = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList("http://media.example/Uploads/discuss/2_1.jpg", "http://media.example/Uploads/discuss/2_2.jpg",
                "http://media.example/Uploads/discuss/2_3.jpg"), pictures.getStringArrayListExtra("images"));
        FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, pictures).setup().visible().get();
        assertTrue(showsText(full.getWindow().getDecorView(), "1/3"));

        item(screen, "应援舞蹈练习视频").findViewById(R.id.gsyplayer).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiaryVedioActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://media.example/Uploads/discuss/3.mp4", video.getStringExtra("VIDEO_URL"));
        // The video screen is built through destroy, to check it starts and tears down with this
        // intent.
        Robolectric.buildActivity(DiaryVedioActivity.class, video).setup().visible().destroy();

        item(screen, "翻唱《星河》").findViewById(R.id.gsyplayer).performClick();
        Intent music = shadowOf(activity).getNextStartedActivity();
        My_MusicActivity player = Robolectric.buildActivity(My_MusicActivity.class, music).setup().visible().get();
        assertTrue(showsText(player.getWindow().getDecorView(), "翻唱《星河》"));
        LrcView lyrics = player.findViewById(R.id.lrc_my_music);
        // The wait result is not asserted because the list comparison below reports any mismatch.
        waitFor(() -> !drawnTexts(lyrics).isEmpty());
        // The lyrics view must draw the seeded lyric file's lines in order.
        assertEquals(Arrays.asList("星河（翻唱）", "抬头看见满天的星", "每一颗都在等你的回音"), drawnTexts(lyrics));
    }

    @Test
    public void shareAPostThroughTheWeChatStandIn() {
        openFeed(null, "翻唱《星河》");
        item(screen, CONCERT).findViewById(R.id.iv_share_diss).performClick();
        PopupWindow share = popup();
        assertTrue(share.isShowing());
        // Opening the share popup stores the post id in WXEntryActivity's static pid field before
        // any option is chosen.
        assertEquals("1", WXEntryActivity.pid);
        share.getContentView().findViewById(R.id.tv_friend_share).performClick();
        // No WeChat client is installed under Robolectric, so sharing to friends ends in the
        // failure toast.
        assertEquals("分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** Picks a file as the picture-selector stand-in does: the system picker answers with its Uri. */
    private static File pick(Activity activity, int slot, int option, String type, String text) throws IOException {
        activity.findViewById(slot).performClick();
        if (option != 0) popup().getContentView().findViewById(option).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        File file = File.createTempFile("picked", type.startsWith("text") ? ".lrc" : ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(file), type));
        return file;
    }

    private void grantFiles() {
        // Granting these up front lets the send screens' permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The title bar's right text opens a popup, and option picks which send screen starts. The
     * started class is checked before that screen is built.
     */
    private Activity openSendScreen(int option, Class<? extends Activity> screenClass) {
        ((TitleBar) activity.findViewById(R.id.titlebar_diss)).getTvRight().performClick();
        popup().getContentView().findViewById(option).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screenClass.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screenClass, next).setup().visible().get();
    }

    @Test
    public void postAVideoThatThenShowsInMyPosts() throws IOException {
        grantFiles();
        openFeed(null, "翻唱《星河》");
        Activity send = openSendScreen(R.id.tv_video_up, SendDissActivity.class);
        ((EditText) send.findViewById(R.id.et_content_send)).setText("新舞台练习，求点评");
        send.findViewById(R.id.stv_confirm).performClick();
        // Confirming before a video is picked is refused with a toast.
        assertEquals("请上传视频！", ShadowToast.getTextOfLatestToast());

        File clip = pick(send, R.id.iv_mdzp_music, R.id.tv_image, "video/mp4", "clip-bytes");
        // The delete icon appears only once the picked file has been taken in.
        assertTrue(waitFor(() -> send.findViewById(R.id.iv_delete_music).isShown()));
        ((EditText) send.findViewById(R.id.et_author_dec)).setText("舞蹈练习第二版");
        send.findViewById(R.id.stv_confirm).performClick();
        assertTrue(waitFor(send::isFinishing));
        // The new post is stored in category "3" with status "0". Its video field names an upload
        // whose bytes must equal the picked file's.
        JSONObject post = row("discussions", "title", "新舞台练习，求点评");
        assertEquals("3", post.getString("category"));
        assertEquals("舞蹈练习第二版", post.getString("author_intro"));
        assertEquals("0", post.getString("status"));
        assertArrayEquals("clip-bytes".getBytes(StandardCharsets.UTF_8), server.upload(post.getString("video")));
        assertTrue(clip.delete());

        // Opening the feed again must show the just-sent post, and the user's own posts screen
        // must list it too.
        openFeed(null, "新舞台练习，求点评");
        MydissActivity mine = Robolectric.buildActivity(MydissActivity.class).setup().visible().get();
        assertTrue(waitFor(() -> showsText(mine.getWindow().getDecorView(), "新舞台练习，求点评")));
    }

    @Test
    public void postMusicWithItsLyrics() throws IOException {
        grantFiles();
        openFeed(null, "翻唱《星河》");
        Activity send = openSendScreen(R.id.tv_audio_up, SendAudioDiasscuesActivity.class);
        ((EditText) send.findViewById(R.id.et_content_send)).setText("清唱《星河》");
        ((EditText) send.findViewById(R.id.et_audio_name)).setText("星河");
        ((EditText) send.findViewById(R.id.et_author_dec)).setText("星迷小王");
        send.findViewById(R.id.stv_confirm).performClick();
        // Without a lyric file, confirming is refused even though the text fields are filled.
        assertEquals("歌词不能为空", ShadowToast.getTextOfLatestToast());

        pick(send, R.id.iv_mdzp_music, R.id.tv_audio, "audio/mpeg", "song-bytes");
        assertTrue(waitFor(() -> send.findViewById(R.id.iv_delete_music).isShown()));
        send.findViewById(R.id.iv_mtext).performClick();
        // A content Uri that cannot be read makes the lyric upload fail with a toast. A real text
        // file is picked after that.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://none/lyrics.lrc")));
        assertEquals("歌词上传失败，请重新尝试", ShadowToast.getTextOfLatestToast());
        pick(send, R.id.iv_mtext, 0, "text/plain", "[00:01.00]星河");
        // A successful lyric pick swaps the lyric slot's background to txt_selector, which is the
        // signal that is awaited.
        assertTrue(waitFor(() -> shadowOf(send.findViewById(R.id.iv_mtext).getBackground()).getCreatedFromResId() == R.drawable.txt_selector));
        send.findViewById(R.id.stv_confirm).performClick();
        assertTrue(waitFor(send::isFinishing));
        JSONObject post = row("discussions", "title", "清唱《星河》");
        // Music posts use category "4". The song name is stored as author, and the lyric and audio
        // uploads hold the picked bytes.
        assertEquals("4", post.getString("category"));
        assertEquals("星河", post.getString("author"));
        assertEquals("[00:01.00]星河", new String(server.upload(post.getString("lyrics")), StandardCharsets.UTF_8));
        assertArrayEquals("song-bytes".getBytes(StandardCharsets.UTF_8), server.upload(post.getString("video")));
    }

    @Test
    public void publishingIsForLoggedInMembers() {
        // User "2" is logged in but is sent to a web page instead of the send popup.
        logIn(server, "2");
        openFeed(null, "翻唱《星河》");
        TextView publish = ((TitleBar) activity.findViewById(R.id.titlebar_diss)).getTvRight();
        publish.performClick();
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), upgrade.getComponent().getClassName());

        // Once the login flag is cleared, the same click opens the login screen.
        com.norsavel.star.common.utils.AppSetting.putBoolean("USER_IS_LOGIN", false);
        publish.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

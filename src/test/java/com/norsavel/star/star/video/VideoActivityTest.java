/*
 * Checks, under Robolectric, the video list and its full-screen player against a StubServer that
 * each test starts and stops. The row titled 《星河》MV拍摄幕后 must hold a player with that video's URL.
 * Its full-screen button must start VideoVedioActivity playing the same URL, and that screen's
 * back button must finish it.
 */
package com.norsavel.star.star.video;

import android.content.Intent;
import android.view.View;

import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.norsavel.star.Screens.findText;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class VideoActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void videosShowAPlayerPerRowAndOpenFullScreen() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        // Rows come from the stub server after the activity starts, so the test waits for one
        // known title to show before it searches the rows.
        assertTrue(waitFor(() -> showsText(screen, "苏晚晴「晚风」见面会回顾")));
        View row = findText(screen, "《星河》MV拍摄幕后");
        while (row.getId() != R.id.tv_title) row = (View) row.getParent();
        row = (View) row.getParent();
        StandardGSYVideoPlayer player = row.findViewById(R.id.gsyplayer_diary);
        assertEquals("http://app.example/Uploads/video/2.mp4", player.getUrl());

        player.getFullscreenButton().performClick();
        // Robolectric records a started activity instead of launching it, so the recorded intent
        // is used to build the full-screen activity by hand.
        Intent full = shadowOf(activity).getNextStartedActivity();
        VideoVedioActivity vedio = Robolectric.buildActivity(VideoVedioActivity.class, full).setup().visible().get();
        StandardGSYVideoPlayer fullPlayer = vedio.findViewById(R.id.gsyplayer_diary);
        assertEquals("http://app.example/Uploads/video/2.mp4", fullPlayer.getUrl());
        // The full-screen screen must close itself from its own back button, with no system back
        // press.
        fullPlayer.getBackButton().performClick();
        assertTrue(vedio.isFinishing());
    }
}

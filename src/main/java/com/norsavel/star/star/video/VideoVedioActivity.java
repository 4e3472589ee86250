/*
 * Plays a single video URL, received through an Intent extra, on its own screen. start puts the
 * URL under VIDEO_URL. onCreate sets the layout, then initView finds the player, then initIntent
 * reads the extra, configures the player and starts playback. This order is required because
 * initIntent uses the player field. Without the extra the player is left unconfigured and nothing
 * plays. onDestroy releases the player.
 */
package com.norsavel.star.star.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.StatusBarUtils;

import de.greenrobot.event.EventBus;

public class VideoVedioActivity extends BaseActivity {

    private StandardGSYVideoPlayer gsyplayer_diary;

    private static final String VIDEO_STRING = "VIDEO_STRING";
    private static final String VIDEO_URL = "VIDEO_URL";

    public static void start(Context context, String url) {
        Intent starter = new Intent(context, VideoVedioActivity.class);
        starter.putExtra(VIDEO_URL, url);
        context.startActivity(starter);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // A missing extra skips all of the setup below, leaving the player idle.
        if (intent.getStringExtra(VIDEO_URL) != null) {
            String videoUrl = intent.getStringExtra(VIDEO_URL);

            //设置旋转
            gsyplayer_diary.setRotateViewAuto(true);
            //全屏动画
            gsyplayer_diary.setRotateWithSystem(true);
            gsyplayer_diary.setShowFullAnimation(true);

            //不响应touch
            gsyplayer_diary.setIsTouchWiget(false);
            //返回按钮
            gsyplayer_diary.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All shared playback is released before finish, so the video does not
                    // continue after the screen closes.
                    GSYVideoManager.releaseAllVideos();
                    finish();
                }
            });
            //横屏竖屏切换
            gsyplayer_diary.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between the two orientations: landscape requests portrait and
                    // portrait requests landscape; any other value leaves the orientation
                    // unchanged.
                    int currentOrientation = getResources().getConfiguration().orientation;
                    //如果是横屏转竖屏
                    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        VideoVedioActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        //如果是竖屏转横屏
                        VideoVedioActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            });

            // This is a static call, so the display type is set on GSYVideoType as a whole rather
            // than on this player instance.
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
            gsyplayer_diary.setUp(videoUrl, false, "");
            // Must come after setUp; it starts playback straight away without waiting for a tap.
            gsyplayer_diary.startPlayLogic();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diaryvedio);
        StatusBarUtils.transparencyBar(this);
        initView();
        initIntent();
    }

    private void initView() {
        gsyplayer_diary = (StandardGSYVideoPlayer) findViewById(R.id.gsyplayer_diary);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //需要销毁播放器
        gsyplayer_diary.release();
    }
}

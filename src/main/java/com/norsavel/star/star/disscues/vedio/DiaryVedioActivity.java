/*
 * Plays one video full screen from a URL passed in the launching intent. The static start methods
 * put the URL, and optionally a second URL, into intent extras. onCreate inflates the layout, has
 * initView look up the player view and then calls initIntent, which reads the extras and
 * configures the player. That order matters because initIntent dereferences the field that
 * initView assigns. The back button and onDestroy both release the players held by
 * GSYVideoManager.
 */
package com.norsavel.star.star.disscues.vedio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.StatusBarUtils;

import de.greenrobot.event.EventBus;

/**
 * @desc 日志视频详情
 */
public class DiaryVedioActivity extends BaseActivity {

    /**
     * Extra keys shared by the start methods and initIntent; a key read back must match the one
     * written exactly.
     */
    private static final String VIDEO_URL = "VIDEO_URL";
    private static final String VIDEO_COVER = "VIDEO_COVER";
    private static final String VIDEO_STRING = "VIDEO_STRING";
    private StandardGSYVideoPlayer gsyplayer_diary;

    public static void start(Context context, String vedioUrl){
        Intent intent = new Intent(context, DiaryVedioActivity.class);
        intent.putExtra(VIDEO_URL, vedioUrl);
        context.startActivity(intent);
    }
    /**
     * Like the one-argument start, but also stores the second URL under the cover key.
     */
    public static void start(Context context, String vedioUrl, String vedioremoteUrl){
        Intent intent = new Intent(context, DiaryVedioActivity.class);
        intent.putExtra(VIDEO_URL, vedioUrl);
        intent.putExtra(VIDEO_COVER, vedioremoteUrl);
        context.startActivity(intent);
    }
    /**
     * Runs only when the URL extra is non-null; otherwise the player is left unconfigured and
     * nothing plays.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if(null != intent.getStringExtra(VIDEO_URL)){
            String vedioUrl = intent.getStringExtra(VIDEO_URL);
            String vio_cover = null;
            if(null != intent.getStringExtra(VIDEO_COVER)){
                vio_cover = intent.getStringExtra(VIDEO_COVER);
            }
            // Rotation, the fullscreen animation and touch gestures are switched off so that only
            // the code below drives fullscreen state.
            gsyplayer_diary.setRotateViewAuto(false);//关闭自动旋转
            gsyplayer_diary.setRotateWithSystem(false);
            gsyplayer_diary.setShowFullAnimation(false);
            gsyplayer_diary.setIsTouchWiget(false);
            //不需要屏幕宽高
            gsyplayer_diary.setAutoFullWithSize(false);
            //返回键
            gsyplayer_diary.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Releasing through the manager before finishing stops playback instead of
                    // leaving it running after the screen closes.
                    GSYVideoManager.releaseAllVideos();
                    DiaryVedioActivity.this.finish();
                }
            });
            //全屏
            gsyplayer_diary.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts as a toggle: when already full screen, it releases all videos;
                    // otherwise it reopens full screen with the same flags as the initial call.
                    if (GSYVideoManager.isFullState(DiaryVedioActivity.this)) {//已经是全屏
                        GSYVideoManager.releaseAllVideos();
                    } else {//非全屏内
                        gsyplayer_diary.startWindowFullscreen(DiaryVedioActivity.this, false, true);
                    }
                }
            });

            // This is a static setting on GSYVideoType, so it applies to every player in the
            // process, not just this one.
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
            //设置播放地址，边播边缓存
            gsyplayer_diary.setUp(vedioUrl, true, "");
            gsyplayer_diary.startPlayLogic();

            // Entered right after startPlayLogic, so the video opens straight in full screen.
            gsyplayer_diary.startWindowFullscreen(this,false,true);//直接全屏
            gsyplayer_diary.setBottomProgressBarDrawable(getResources().getDrawable(R.drawable.shape_progress_bg_ryh));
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
        // Releases the manager's players first and then this view's own player; it relies on
        // initView having set the field in onCreate.
        GSYVideoManager.releaseAllVideos();
        gsyplayer_diary.release();
    }
}

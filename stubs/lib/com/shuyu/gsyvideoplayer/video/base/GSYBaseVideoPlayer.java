// Stand-in for GSYVideoPlayer (com.shuyu, not served by Maven Central; a video renderer, not rebuilt):
// only the members this app calls.
// The player view without a renderer: it shows the thumbnail, the title, a start icon, a back button and a
// full-screen button, and takes the app's settings; nothing is decoded or played.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class GSYBaseVideoPlayer extends FrameLayout {
    /** The id of the full-screen copy added to the activity's content view. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    private final FrameLayout mThumbContainer;
    private final TextView mTitleTextView;
    private final ImageView mBackButton;
    private final ImageView mFullscreenButton;
    private String mUrl;
    private String mTitle;
    private boolean mIfCurrentIsFullscreen;
    private boolean mThumbPlay;
    private VideoAllCallBack mVideoAllCallBack;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        mThumbContainer = new FrameLayout(context);
        addView(mThumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mThumbContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThumbPlay) {
                    notifyCallback(false);
                }
            }
        });
        ImageView startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only reports the tap to the callback. In the library the start icon also
                // starts playback.
                notifyCallback(true);
            }
        });
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(mBackButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size, Gravity.TOP);
        titleParams.leftMargin = size;
        addView(mTitleTextView, titleParams);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(mFullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
    }

    private void notifyCallback(boolean startIcon) {
        if (mVideoAllCallBack == null) {
            return;
        }
        if (startIcon) {
            mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
        } else {
            mVideoAllCallBack.onClickStartThumb(mUrl, mTitle, this);
        }
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        return true;
    }

    /** Would start the video; there is no renderer, so the thumbnail and title stay on show. */
    public void startPlayLogic() {
    }

    /**
     * This is empty here. The library frees the player's media on this call, but this stub holds
     * none.
     */
    public void release() {
    }

    public void setThumbImageView(View view) {
        mThumbContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Here the flag only makes a tap on the thumbnail report onClickStartThumb. In the library it
     * makes that tap start playback.
     */
    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** Shows a copy of this player over the whole activity; back (or GSYVideoManager.backFromWindowFull) closes it. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored here, and the screen is not rotated. The library
        // uses them to hide the action bar and status bar while the player is full screen.
        final Activity activity = activityOf(context);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View old = content.findViewById(FULLSCREEN_ID);
        if (old != null) {
            content.removeView(old);
        }
        GSYBaseVideoPlayer full = new GSYBaseVideoPlayer(activity);
        full.setId(FULLSCREEN_ID);
        full.mIfCurrentIsFullscreen = true;
        full.setUp(mUrl, false, mTitle);
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(activity);
            }
        });
        content.addView(full, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    public VideoAllCallBack getVideoAllCallBack() {
        return mVideoAllCallBack;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** Settings for the renderer's rotation, animation and gestures; there is no renderer, so they have no effect. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setPlayPosition(int playPosition) {
    }
}

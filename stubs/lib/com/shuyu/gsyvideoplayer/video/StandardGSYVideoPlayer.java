// Stand-in for GSYVideoPlayer (com.shuyu, not served by Maven Central; a video renderer, not rebuilt):
// only the members this app calls.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The look of the playing progress bar; nothing plays, so no bar is shown. */
    public void setBottomProgressBarDrawable(Drawable drawable) {
    }
}

// Stand-in for GSYVideoPlayer (com.shuyu, not served by Maven Central; a video renderer, not rebuilt):
// only the members this app calls.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** The shared player engine; with no renderer there is nothing to release, pause or resume. */
public class GSYVideoManager {

    public static void releaseAllVideos() {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static boolean isFullState(Activity activity) {
        return activity.findViewById(android.R.id.content).findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID) != null;
    }

    /** Closes the full-screen player, if one is showing; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        View full = content.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (full == null) {
            return false;
        }
        content.removeView(full);
        GSYBaseVideoPlayer player = (GSYBaseVideoPlayer) full;
        VideoAllCallBack callBack = player.getVideoAllCallBack();
        if (callBack != null) {
            callBack.onQuitFullscreen(player.getUrl(), player.getTitle(), player);
        }
        return true;
    }
}

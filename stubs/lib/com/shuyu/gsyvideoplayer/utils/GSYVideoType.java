// Stand-in for GSYVideoPlayer (com.shuyu, not served by Maven Central; a video renderer, not rebuilt):
// only the members this app calls.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;

    /** The video scaling mode; there is no renderer here to scale, so it has no effect. */
    public static void setShowType(int type) {
    }
}

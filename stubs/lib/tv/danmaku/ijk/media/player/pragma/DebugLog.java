// Stand-in for ijkplayer's debug log (tv.danmaku.ijk, not served by Maven Central): only the members this app calls.
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

public class DebugLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}

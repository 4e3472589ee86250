// Stand-in for the JPush SDK (cn.jpush, not served by Maven Central; the push service): only the members this app calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}

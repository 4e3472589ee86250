/*
 * Keeps a single SharedPreferences file named by SP_NAME behind static getters and savers for
 * strings, ints and booleans. The first get or save call opens the file with its Context and
 * caches it in the static sp field. Every later call, including clear and clear1 which take no
 * Context, then uses that same instance. Each save commits synchronously before returning.
 */
package com.norsavel.star.star.login_tional;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SPUtils {
    public static final String SP_NAME = "config";
    /**
     * Filled by whichever get or save runs first; a Context passed after that is not used to
     * reopen the file.
     */
    private static SharedPreferences sp;
    public static final String Tag = "SharedPreferencesUtils";
    public static void saveString(Context context, String key, String value) {
        if(sp==null){
            sp = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
        }
        // commit writes to disk on the calling thread and its boolean result is dropped, so a
        // failed write is silent.
        sp.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if(sp==null){
            sp = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
        }
        return sp.getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
        }
        sp.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
        }
        return sp.getInt(key, defValue);
    }
    public static void saveBoolean(Context context, String key, boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

    /**
     * 清除sp中的全部数据
     */

    public static void clear() {

        // Relies on a get or save having already filled sp in this process.
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.commit();;
        Log.i(Tag, "清除SharedPreferences数据成功");
    }

    public static void clear1(String key) {

        // Removes only the given key; other entries stay.
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        edit.commit();;
        Log.i(Tag, "清除key值");
    }
}

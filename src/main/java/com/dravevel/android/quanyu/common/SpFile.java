/*
 * Reads and writes strings in one private SharedPreferences file through the xUtils application
 * context.
 */
package com.dravevel.android.quanyu.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

public class SpFile {
    private static SharedPreferences sp() {
        return x.app().getSharedPreferences("quanyu", Context.MODE_PRIVATE);
    }

    /**
     * 未保存过的键返回 ""
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but a read right after already returns the new
        // value.
        sp().edit().putString(key, value).apply();
    }
}

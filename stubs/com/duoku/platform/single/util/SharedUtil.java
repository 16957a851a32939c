// Stand-in for Baidu's single-player SDK, which is not served.
package com.duoku.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
    private final SharedPreferences mPrefs;

    private SharedUtil(Context context) {
        mPrefs = context.getSharedPreferences("dk_shared", Context.MODE_PRIVATE);
    }

    public static SharedUtil getInstance(Context context) {
        return new SharedUtil(context);
    }

    public void saveString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}

// Stand-in for the host framework, which no registry serves.
package com.velvonex.base.utils;

import android.content.Context;

public class SharedPreferencesHelper {

    public static final String NAME = "velvonex_sdk";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}

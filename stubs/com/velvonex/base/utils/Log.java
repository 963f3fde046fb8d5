// Stand-in for the host framework, which no registry serves.
package com.velvonex.base.utils;

public class Log {

    public static final String TAG = "Velvonex";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}

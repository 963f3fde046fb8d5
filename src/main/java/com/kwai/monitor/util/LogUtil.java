/*
 * Logcat debug output, off until init enables it.
 */
package com.kwai.monitor.util;

import android.util.Log;

public class LogUtil {

    private static String sTag;
    private static String sVersion;
    private static boolean sEnableDebug;

    public static void init(String tag, String version, boolean enableDebug, boolean unused) {
        sTag = tag;
        sVersion = version;
        sEnableDebug = enableDebug;
    }

    public static void logDebug(String tag, String msg) {
        if (sEnableDebug) {
            // All messages share the init tag; the caller's tag and the version go into the text.
            Log.d(sTag, sVersion + " " + tag + ": " + msg);
        }
    }
}

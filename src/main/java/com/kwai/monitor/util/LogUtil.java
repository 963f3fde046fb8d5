package com.kwai.monitor.util;

import android.util.Log;

public class LogUtil {

    private static String sTag;
    private static String sVersion;
    private static boolean sEnableDebug;
    private static boolean sLogThread;

    /** logThread: each line also names the thread that wrote it. */
    public static void init(String tag, String version, boolean enableDebug, boolean logThread) {
        sTag = tag;
        sVersion = version;
        sEnableDebug = enableDebug;
        sLogThread = logThread;
    }

    public static void logDebug(String tag, String msg) {
        if (sEnableDebug) {
            Log.d(sTag, sVersion + (sLogThread ? " " + Thread.currentThread().getName() : "") + " " + tag + ": " + msg);
        }
    }
}

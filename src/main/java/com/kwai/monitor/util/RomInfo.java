/*
 * Reports the build display id as ROM name and the incremental build as version.
 */
package com.kwai.monitor.util;

import android.os.Build;

public class RomInfo {

    public static String getName() {
        return Build.DISPLAY;
    }

    public static String getVersion() {
        return Build.VERSION.INCREMENTAL;
    }
}

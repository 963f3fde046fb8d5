// Stand-in for the host framework, which no registry serves.
package com.velvonex.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelConfigUtil {

    private static final ChannelConfigUtil INSTANCE = new ChannelConfigUtil();

    public static ChannelConfigUtil getInstance() {
        return INSTANCE;
    }

    public String readMeta(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null || meta.get(key) == null ? null : String.valueOf(meta.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

// Stand-in for the host framework, which no registry serves.
package com.velvonex.base.utils;

import android.content.pm.PackageManager;

public class PermissionUtil {

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            Log.d("permission " + permissions[i] + (granted ? " granted" : " denied"));
        }
    }
}

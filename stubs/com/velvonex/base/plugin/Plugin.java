// Stand-in for the host framework, which no registry serves.
package com.velvonex.base.plugin;

import android.content.Context;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;

public abstract class Plugin {

    public void onApplicationOnCreate(Context context) { }

    public void onInit(Context context) { }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) { }

    public void onRegister(Context context, boolean isRegisterSuccess) { }

    public void onPaySuccess(Context context, Order order) { }

    public void onResume(Context context) { }

    public void onPause(Context context) { }

    public void uploadRoleInfo(Context context, int actionType, Role role) { }
}

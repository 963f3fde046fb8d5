/*
 * Bridges host plugin lifecycle callbacks to the TurboAgent reporting SDK. onInit builds a
 * TurboConfig from manifest metadata and an OAID cached in shared preferences, initializes the
 * agent and reports activation. The isInit flag then lets onResume and onPause forward page
 * events. onApplicationOnCreate must run before onRequestPermissionsResult, since it creates the
 * PermissionUtil that call uses. Registration, payment and role events are forwarded without
 * checking isInit.
 */
package com.velvonex.plugin.kuaishou;

import android.app.Activity;
import android.content.Context;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.plugin.Plugin;
import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.PermissionUtil;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class KuaishouPlugin extends Plugin {

    private String mOAID;
    private PermissionUtil mPermissionUtil;
    private boolean isInit = false;

    @Override
    public void onApplicationOnCreate(Context context) {
        Log.d("Kuaishou onApplicationOnCreate");
        mPermissionUtil = new PermissionUtil();
    }

    /**
     * The OAID is read once here. The proxy below returns the field, so it reports whatever mOAID
     * holds at the moment the SDK asks.
     */
    private void KSInit(Context context) {
        Log.d("Kuaishou init");
        mOAID = SharedPreferencesHelper.getString(context, "android_oaid");
        Log.d("Kuaishou init OAID:" + mOAID);

        TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(context)
                .setAppId(ChannelConfigUtil.getInstance().readMeta(context, "JH_KUAISHOU_APP_ID"))
                .setAppName(ChannelConfigUtil.getInstance().readMeta(context, "JH_KUAISHOU_APP_NAME"))
                .setAppChannel(ChannelConfigUtil.getInstance().readMeta(context, "JH_KUAISHOU_APP_CHANNEL"))
                .setOAIDProxy(new OAIDProxy() {
                    @Override
                    public String getOAID() {
                        return mOAID;
                    }
                })
                .setEnableDebug(false)
                .build();
        TurboAgent.init(turboConfig);
        // Set as soon as the agent is initialized; onResume and onPause skip reporting until then.
        isInit = true;

        TurboAgent.onAppActive();
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        Log.d("Kuaishou onRequestPermissionsResult");
        mPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onInit(Context context) {
        Log.d("Kuaishou onInit");
        KSInit(context);
    }

    @Override
    public void onRegister(Context context, boolean isRegisterSuccess) {
        // A failed registration is not reported at all.
        if (isRegisterSuccess) {
            Log.d("Kuaishou onRegister");
            TurboAgent.onRegister();
        }
    }

    @Override
    public void onPaySuccess(Context context, Order order) {
        Log.d("Kuaishou onPaySuccess");
        // The cast applies to the amount before dividing, so the division is done in floating
        // point: an amount of 650 becomes 6.5 rather than 6.
        float money = (float) order.getMoney() / 100;
        TurboAgent.onPay(money);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        if (isInit) {
            Log.d("Kuaishou onResume");
            // Assumes context is an Activity; any other Context throws ClassCastException here.
            TurboAgent.onPageResume((Activity) context);
        }
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        if (isInit) {
            Log.d("Kuaishou onPause");
            TurboAgent.onPagePause((Activity) context);
        }
    }

    @Override
    public void uploadRoleInfo(Context context, int actionType, Role role) {
        Log.d("Kuaishou uploadRoleInfo");
        TurboAgent.onGameCreateRole(role.getRoleName());
    }
}

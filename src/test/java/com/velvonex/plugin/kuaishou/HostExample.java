/*
 * Drives KuaishouPlugin under Robolectric through a host's lifecycle, in the order a game would
 * call it. configuredApp prepares the manifest meta-data and stored OAID that the plugin reads.
 * order and role build the beans it reports, and awaitReports blocks until the plugin's queued
 * sends have run. KuaishouPluginTest reuses all four.
 */
package com.velvonex.plugin.kuaishou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Plays the host. Not a test; run it with -Dtest=HostExample (see README). */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    static Application configuredApp() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("JH_KUAISHOU_APP_ID", "90210");
        meta.putString("JH_KUAISHOU_APP_NAME", "Velvonex Game");
        meta.putString("JH_KUAISHOU_APP_CHANNEL", "ks_01");
        // Writes meta-data into Robolectric's package record, so a GET_META_DATA lookup for this
        // package sees these three values.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // commit writes synchronously; the plugin test expects this OAID in the activation report.
        app.getSharedPreferences("velvonex_sdk", Context.MODE_PRIVATE).edit().putString("android_oaid", "oaid-1234").commit();
        return app;
    }

    /**
     * Money is in cents: 648 is reported as 6.48.
     */
    static Order order(int money) {
        Order order = new Order();
        order.setMoney(money);
        return order;
    }

    static Role role(String name) {
        Role role = new Role();
        role.setRoleName(name);
        return role;
    }

    static void awaitReports() throws Exception {
        FutureTask<Void> done = new FutureTask<>(() -> null);
        // The serial executor runs one task at a time in order, so this empty task finishes only
        // after every send queued before it; a stuck send makes get throw after 20 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void run() throws Exception {
        Application app = configuredApp();
        Activity activity = Robolectric.setupActivity(Activity.class);
        KuaishouPlugin plugin = new KuaishouPlugin();
        plugin.onApplicationOnCreate(app);
        plugin.onInit(app);
        plugin.onResume(activity);
        plugin.onRequestPermissionsResult(activity, 1, new String[] {"READ_PHONE_STATE", "CAMERA"}, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        plugin.onRegister(activity, true);
        plugin.onPaySuccess(activity, order(648));
        plugin.uploadRoleInfo(activity, 1, role("Mira"));
        plugin.onPause(activity);
        awaitReports();
    }
}

/*
 * Checks the plugin end to end: each test drives it and reads, by arrival index, the JSON that
 * reached a local ReportServer. setUp points TurboAgent's URL property at a fresh server. It also
 * clears TurboInfo's cached preferences, since TurboInfo is static and outlives a test. Tests read
 * through report, which waits first, because sends run on a background queue.
 */
package com.velvonex.plugin.kuaishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.kwai.monitor.info.TurboInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import kuaishou.server.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class KuaishouPluginTest {

    private ReportServer server;
    private Application app = HostExample.configuredApp();
    /**
     * The file in which the tests set ks_register_get_global_id_time to steer TurboInfo's retry
     * check.
     */
    private SharedPreferences turboPrefs = app.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
    private Activity activity = Robolectric.setupActivity(Activity.class);
    private KuaishouPlugin plugin = new KuaishouPlugin();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back on the next line.
        server = new ReportServer(0);
        // Same key as TurboAgent.REPORT_URL.
        System.setProperty("kuaishou.report.url", "http://127.0.0.1:" + server.server.getAddress().getPort());
        // Else TurboInfo keeps an earlier test's preferences.
        Field sharedPrefs = TurboInfo.class.getDeclaredField("sharedPrefs");
        sharedPrefs.setAccessible(true);
        sharedPrefs.set(null, null);
        // Each test starts after application creation but before onInit.
        plugin.onApplicationOnCreate(app);
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    /** The server's report at index, once all sent so far are answered. */
    private JSONObject report(int index) throws Exception {
        HostExample.awaitReports();
        // Null when fewer reports arrived; this is how a test sees that a failed registration sent
        // nothing.
        return index < server.received.size() ? new JSONObject(server.received.get(index)) : null;
    }

    @Test
    public void startUpReportsActivationWithTheAppsConfiguration() throws Exception {
        plugin.onInit(app);
        JSONObject active = report(0);
        assertEquals("app_active", active.get("event"));
        assertEquals("90210", active.get("appId"));
        assertEquals("Velvonex Game", active.get("appName"));
        assertEquals("ks_01", active.get("appChannel"));
        assertEquals("oaid-1234", active.get("oaid"));
    }

    @Test
    public void registrationIsReportedOnlyOnSuccessAndStoresTheGlobalId() throws Exception {
        plugin.onInit(app);
        plugin.onRegister(app, false);
        // Index 0 is the activation from onInit; nothing followed it.
        assertNull(report(1));
        plugin.onRegister(app, true);
        assertEquals("register", report(1).get("event"));
        assertTrue(TurboInfo.isRegisterSuccess());
        plugin.uploadRoleInfo(app, 1, HostExample.role("Mira"));
        // report(1) waited for the register reply, so the role report made afterwards carries the
        // id the server returned.
        assertEquals(TurboInfo.getInfo("globalId"), report(2).get("globalId"));
        assertFalse(TurboInfo.getInfo("globalId").toString().isEmpty());
    }

    @Test
    public void paymentIsReportedInYuan() throws Exception {
        plugin.onInit(app);
        plugin.onPaySuccess(app, HostExample.order(648));
        assertEquals("6.48", report(1).get("money").toString());
    }

    @Test
    public void pagesAreReportedOnlyOnceInitHasRun() throws Exception {
        // Before onInit nothing is reported, so index 0 is the activation.
        plugin.onResume(activity);
        plugin.onInit(app);
        plugin.onResume(activity);
        plugin.onPause(activity);
        assertEquals("app_active", report(0).get("event"));
        assertEquals("page_resume", report(1).get("event"));
        assertEquals("page_pause", report(2).get("event"));
        assertEquals(Activity.class.getName(), report(2).get("page"));
    }

    @Test
    public void roleIsReportedAsCreation() throws Exception {
        plugin.onInit(app);
        // Action type 3 is reported the same way as 1 in the other tests.
        plugin.uploadRoleInfo(app, 3, HostExample.role("Mira"));
        assertEquals("create_role", report(1).get("event"));
        assertEquals("Mira", report(1).get("roleName"));
    }

    @Test
    public void permissionResultsReachTheHostsPermissionUtil() {
        plugin.onRequestPermissionsResult(activity, 7, new String[] {"CAMERA", "SMS"}, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The stub Log writes under the Velvonex tag, which ShadowLog captures.
        String logged = ShadowLog.getLogsForTag("Velvonex").toString();
        assertTrue(logged.contains("CAMERA granted") && logged.contains("SMS denied"));
    }

    @Test
    public void infoAnswersEachKnownKeyAndNullForOthers() throws Exception {
        plugin.onInit(app);
        assertEquals(app.getPackageName(), TurboInfo.getInfo("packageName"));
        // 160 is Robolectric's default density and mobile its default connection; IMEI comes back
        // null there.
        assertEquals(160, TurboInfo.getInfo("densityDpi"));
        assertEquals("mobile", TurboInfo.getInfo("netType"));
        assertNull(TurboInfo.getInfo("imei"));
        assertNull(TurboInfo.getInfo("unknownKey"));
        // Waits for the activation send so it is not still running when tearDown stops the server.
        report(0);
    }

    @Test
    public void globalIdIsRetriedAtMostOnceEveryThreeDaysUntilStored() throws Exception {
        plugin.onInit(app);
        assertFalse(TurboInfo.needGlobalIdRetry());
        assertFalse(TurboInfo.needGlobalIdRetry());
        turboPrefs.edit().putLong("ks_register_get_global_id_time", 1).commit();
        // A stored time of 1 lies far in the past: the first check answers true and the next
        // false, so a true answer itself restarts the wait.
        assertTrue(TurboInfo.needGlobalIdRetry());
        assertFalse(TurboInfo.needGlobalIdRetry());

        // Activation of a registered device without an id registers again.
        TurboInfo.markRegisterSuccess();
        // With registration marked and the time stale again, the second onInit sends app_active at
        // index 1 and register at index 2.
        turboPrefs.edit().putLong("ks_register_get_global_id_time", 1).commit();
        plugin.onInit(app);
        assertEquals("register", report(2).get("event"));
        assertFalse(TurboInfo.getInfo("globalId").toString().isEmpty());
        turboPrefs.edit().putLong("ks_register_get_global_id_time", 1).commit();
        // Once a global id is stored, even a stale time brings no retry.
        assertFalse(TurboInfo.needGlobalIdRetry());
    }
}

/*
 * Turns host lifecycle calls into events. report snapshots the event, its optional value and every
 * INFO_KEYS entry into JSON on the caller's thread, and send posts it later from a serial queue.
 * Replies feed TurboInfo: a returned global id is stored, and a register reply marks registration
 * done, which onAppActive reads to decide whether to register again. A failed event is logged and
 * lost.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.kwai.monitor.info.TurboInfo;
import com.kwai.monitor.util.LogUtil;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Sends each event, with all that TurboInfo knows, off the caller's thread to REPORT_URL. */
public class TurboAgent {

    /**
     * Name of a system property, not an address; send reads it for every report, so it can be set
     * or changed after init.
     */
    public static final String REPORT_URL = "kuaishou.report.url";

    private static final String TAG = "TurboAgent";
    /**
     * Each key is asked of TurboInfo when an event is reported; adding a key here adds it to every
     * report.
     */
    private static final String[] INFO_KEYS = {"appId", "appName", "appChannel", "imei", "oaid", "mac",
            "clientIp", "androidId", "sdkVersion", "sdkVersionName", "packageName", "osType", "osVersion",
            "deviceModel", "deviceBrand", "deviceManufacturer", "densityDpi", "displayH", "displayW",
            "language", "timezone", "cpuAbi", "region", "rom", "appList", "eventTimestamp", "netType",
            "globalId"};

    public static void init(TurboConfig config) {
        TurboInfo.init(config);
    }

    public static void onAppActive() {
        report("app_active", null, null);
        // A device that registered once but still lacks a global id registers again, as the plugin
        // test shows with a stored retry time of 1; TurboInfo decides how often.
        if (TurboInfo.isRegisterSuccess() && TurboInfo.needGlobalIdRetry()) {
            onRegister();
        }
    }

    public static void onRegister() {
        report("register", null, null);
    }

    public static void onPay(float money) {
        // Through its text: 6.48f is sent as 6.48, not 6.480000019073486.
        report("pay", "money", Double.valueOf(Float.toString(money)));
    }

    public static void onPageResume(Activity activity) {
        report("page_resume", "page", activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        report("page_pause", "page", activity.getClass().getName());
    }

    public static void onGameCreateRole(String roleName) {
        report("create_role", "roleName", roleName);
    }

    private static void report(String event, String key, Object value) {
        JSONObject report = new JSONObject();
        try {
            // putOpt leaves the key out when key or value is null, so events without a value send
            // only "event" and the info.
            report.put("event", event).putOpt(key, value);
            for (String infoKey : INFO_KEYS) {
                // A null info value removes the key in Android's JSONObject, so a missing IMEI is
                // absent from the JSON rather than sent as null.
                report.put(infoKey, TurboInfo.getInfo(infoKey));
            }
        } catch (Exception e) {
            LogUtil.logDebug(TAG, event + " not reported: " + e);
            return;
        }
        // The JSON is complete before queuing, so a report carries the global id known when it was
        // reported, not when sent; sends run one at a time in call order.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> send(event, report));
    }

    private static void send(String event, JSONObject report) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(REPORT_URL)).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(report.toString().getBytes("UTF-8"));
            // The \A delimiter reads the whole body as one token. An empty body throws, and an
            // HTTP error status makes getInputStream throw, so neither stores an id nor marks
            // registration.
            String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            connection.disconnect();
            String globalId = new JSONObject(answer).optString("globalId");
            // optString gives "" when the reply has no globalId, e.g. {} for other events; this
            // check keeps that from erasing a stored id.
            if (!TextUtils.isEmpty(globalId)) {
                TurboInfo.setGlobalId(globalId);
            }
            if ("register".equals(event)) {
                TurboInfo.markRegisterSuccess();
            }
        } catch (Exception e) {
            LogUtil.logDebug(TAG, event + " dropped: " + e);
        }
    }
}

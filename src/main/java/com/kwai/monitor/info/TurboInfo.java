/*
 * Holds SDK configuration in static fields and answers attribute lookups by string key, mostly by
 * reading device, locale and network values fresh on each call through Android framework and
 * helper utilities. init copies the application context and identifiers from the config and must
 * run before any lookup that touches the context, since appContext stays null until then. A lazily
 * opened private preferences file persists the global id, a registration flag and the timestamp
 * that paces global id retries. Every method that touches that file opens it on first use.
 */
package com.kwai.monitor.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.kwai.monitor.util.DeviceUtil;
import com.kwai.monitor.util.HashUtil;
import com.kwai.monitor.util.LogUtil;
import com.kwai.monitor.util.NetworkUtil;
import com.kwai.monitor.util.RomInfo;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboConfig;

import java.util.Locale;

public class TurboInfo {

    /**
     * Holds the application context obtained in init, not the passed context itself; it is null
     * until init runs.
     */
    private static Context appContext;
    private static String mAppId;
    private static String mAppName;
    private static String mChannel;
    private static OAIDProxy mOAIDProxy;

    /**
     * Opened by whichever preference method runs first and then reused for the life of the
     * process.
     */
    private static SharedPreferences sharedPrefs;

    /**
     * Copies every config value. Calling it again overwrites them all, including setting
     * mOAIDProxy to null if the new config has none.
     */
    public static void init(TurboConfig config) {
        appContext = config.mContext.getApplicationContext();
        mAppId = config.mAppId;
        mAppName = config.mAppName;
        mChannel = config.mChannel;
        mOAIDProxy = config.mOAIDProxy;
        LogUtil.init("KS_LOG", "1.0.3", config.mEnableDebug, false);
    }

    /**
     * Dispatches a key to its getter; unknown keys fall through to null, and a null key throws
     * NullPointerException from the string switch. Numeric results are boxed, e.g. "densityDpi"
     * yields an Integer and "eventTimestamp" a Long.
     */
    public static Object getInfo (String type) {
        switch (type) {
            case "appId":
                return getAppId();
            case "appName":
                return getAppName();
            case "appChannel":
                return getAppChannel();
            case "imei":
                return getImei();
            case "oaid":
                return getOAID();
            case "mac":
                return getMac();
            case "clientIp":
                return getClientIp();
            case "androidId":
                return getAndroidId();
            case "sdkVersion":
                return getSdkVersion();
            case "sdkVersionName":
                return getSdkVersionName();
            case "packageName":
                return getPackageName();
            case "osType":
                return getOsType();
            case "osVersion":
                return getOsVersion();
            case "deviceModel":
                return getDeviceModel();
            case "deviceBrand":
                return getDeviceBrand();
            case "deviceManufacturer":
                return getDeviceManufacturer();
            case "densityDpi":
                return getDensityDpi();
            case "displayH":
                return getDisplayH();
            case "displayW":
                return getDisplayW();
            case "language":
                return getLanguage();
            case "timezone":
                return getTimezone();
            case "cpuAbi":
                return getCpuAbi();
            case "region":
                return getRegion();
            case "rom":
                return getRom();
            case "appList":
                return DeviceUtil.getAppList(appContext);
            case "eventTimestamp":
                return getEventTimestamp();
            case "netType":
                return getNetType();
            case "globalId":
                return getGlobalId();
            default:
                break;
        }
        return null;
    }

    private static String getAppId() {
        return mAppId;
    }

    private static String getAppName() {
        return mAppName;
    }

    private static String getAppChannel() {
        return mChannel;
    }

    /**
     * The raw identifier from DeviceUtil is passed through HashUtil before it is returned.
     */
    private static String getImei() {
        return HashUtil.hash(DeviceUtil.getImei(appContext));
    }

    /**
     * Without a proxy set in the config, this logs a debug message and returns null rather than
     * failing.
     */
    private static String getOAID() {
        if (mOAIDProxy != null) {
            return mOAIDProxy.getOAID();
        } else  {
            LogUtil.logDebug("TurboHelper", "OAIDProxy is null please setOAIDProxy while init sdk");
        }
        return null;
    }

    private static String getMac() {
        return DeviceUtil.getMacAddress(appContext);
    }

    private static String getClientIp() {
        return DeviceUtil.getLocalIp();
    }

    private static String getAndroidId() {
        return DeviceUtil.getAndroidId(appContext);
    }

    private static int getSdkVersion() {
        return 1;
    }

    private static String getSdkVersionName() {
        return "1.0.3";
    }

    private static String getPackageName() {
        return appContext.getPackageName();
    }

    private static String getOsType() {
        return "Android";
    }

    private static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String getDeviceModel() {
        return Build.MODEL;
    }

    private static String getDeviceBrand() {
        return Build.BRAND;
    }

    private static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    private static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    private static int getDensityDpi() {
        return DeviceUtil.getDensityDpi(appContext);
    }

    private static int getDisplayH() {
        return DeviceUtil.getDisplayHeight(appContext);
    }

    private static int getDisplayW() {
        return DeviceUtil.getDisplayWidth(appContext);
    }

    private static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    private static int getTimezone() {
        return DeviceUtil.getTimezone();
    }

    /**
     * Joins name and version with one space, e.g. name "X" and version "1" give "X 1".
     */
    private static String getRom() {
        return RomInfo.getName() + " " + RomInfo.getVersion();
    }

    private static long getEventTimestamp() {
        return System.currentTimeMillis();
    }

    private static String getNetType() {
        return NetworkUtil.getNetType(appContext);
    }

    /**
     * Returns the empty string, not null, when no id has been stored.
     */
    private static String getGlobalId() {
        if (sharedPrefs == null) {
            sharedPrefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        return sharedPrefs.getString("ks_global_id", "");
    }

    /**
     * apply writes to disk asynchronously, but a later getGlobalId on the same preferences object
     * sees the new value at once.
     */
    public static void setGlobalId(String globalId) {
        if (sharedPrefs == null) {
            sharedPrefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        sharedPrefs.edit().putString("ks_global_id", globalId).apply();
    }

    /**
     * The flag is only ever set to true here; isRegisterSuccess reads false until this has run.
     */
    public static void markRegisterSuccess() {
        if (sharedPrefs == null) {
            sharedPrefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        sharedPrefs.edit().putBoolean("ks_register_success", true).apply();
    }

    public static boolean isRegisterSuccess() {
        if (sharedPrefs == null) {
            sharedPrefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        return sharedPrefs.getBoolean("ks_register_success", false);
    }

    /**
     * Returns false whenever a global id is already stored. Otherwise the first call only records
     * the current time and returns false. Later calls return true, and restamp the time, once the
     * stored time is at least 259200000 ms old. Example: stamped at 1000, a call at 259201000
     * returns true and stores 259201000, while a call at 259200999 returns false.
     */
    public static boolean needGlobalIdRetry() {
        if (!TextUtils.isEmpty(getGlobalId())) {
            return false;
        }
        if (sharedPrefs == null) {
            sharedPrefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        long lastRetryTime = sharedPrefs.getLong("ks_register_get_global_id_time", 0);
        long curTime = System.currentTimeMillis();
        // Zero is the default for a missing key, so it means no attempt time has been stored yet.
        if (lastRetryTime == 0) {
            sharedPrefs.edit().putLong("ks_register_get_global_id_time", curTime).apply();
            return false;
        }
        // retry at most once every three days
        if (curTime - lastRetryTime >= 259200000L) {
            sharedPrefs.edit().putLong("ks_register_get_global_id_time", curTime).apply();
            return true;
        } else {
            return false;
        }
    }
}

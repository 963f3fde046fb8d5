/*
 * Reads device and app facts from Android services and Java networking, one uncached static call
 * per fact. Most failures become null, but getAppList, getAndroidId and the display values give
 * what the platform returns.
 */
package com.kwai.monitor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.TimeZone;

/** A value that the device refuses or lacks gives null. */
public class DeviceUtil {

    /**
     * Package names joined by commas in the package manager's order, e.g. "a.b,c.d"; with no
     * packages it returns the empty string, not null.
     */
    public static String getAppList(Context context) {
        StringBuilder list = new StringBuilder();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            list.append(list.length() == 0 ? "" : ",").append(info.packageName);
        }
        return list.toString();
    }

    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // A device without wlan0, or one with no hardware address, throws a
            // NullPointerException here, caught below as null.
            byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder address = new StringBuilder();
            for (byte b : mac) {
                // %02X prints a byte unsigned, so bytes 0x02 and -1 give "02:FF".
                address.append(address.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return address.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getLocalIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The first non-loopback IPv4 address in interface order wins; IPv6 addresses
                    // are skipped.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getTimezone() {
        // Whole hours, truncated toward zero and ignoring daylight saving: +5:30 is 19800000 ms,
        // giving 5; -3:30 gives -3.
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }
}

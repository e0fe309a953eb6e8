package com.ixrenia.official.kehuibao.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for the ad request of AdvertisementWelcomActivity (OpenRTB-style codes).
 */
public class MacgetUtils {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The browser user agent, or the VM's when no WebView is available. */
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return String.valueOf(System.getProperty("http.agent"));
        }
    }

    /** Carrier code from its name: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown. */
    public static String getOperatorcodenumberWithUtils(String operatorName) {
        if (operatorName == null) return "0";
        if (operatorName.contains("移动")) return "1";
        if (operatorName.contains("联通")) return "2";
        if (operatorName.contains("电信")) return "3";
        return "0";
    }

    /**
     * The device's own IPv4 address (first non-loopback interface). No outside service is asked,
     * so behind NAT this is the local address; which is ignored. "" when there is none.
     */
    public static String getOutNetIP(Context context, int which) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception e) {
            CommLogger.d("getOutNetIP " + e);
        }
        return "";
    }

    /** Connection type: 0 unknown, 1 ethernet, 2 wifi, 4 2G, 5 3G, 6 4G, 7 5G. */
    public static String getNetWorkClass(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "0";
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return "2";
            if (info.getType() == ConnectivityManager.TYPE_ETHERNET) return "1";
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "0";
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "4";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "6";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "7";
                default:
                    return "5";
            }
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /** The Wi-Fi hardware address; Android hides it from apps, then the fixed 02:00:00:00:00:00. */
    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null && mac.length == 6) {
                return String.format("%02x:%02x:%02x:%02x:%02x:%02x", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
            }
        } catch (Exception e) {
            CommLogger.d("getMac " + e);
        }
        return "02:00:00:00:00:00";
    }
}

/*
 * Static helpers that read device identity, hardware and network details from Build fields,
 * Settings, TelephonyManager, WifiManager, ConnectivityManager and the network interfaces. Each
 * method takes the Context it needs and keeps no state between calls. Several return a fallback
 * instead of failing or when data is missing: an empty string, the Android ID, a fixed MAC text or
 * false.
 */
package com.ixrivex.common_data.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceInfo {

    private String cachedValue;

    private Context appContext;

    private TelephonyManager telephonyManager;

    /**
     * Reads the ANDROID_ID setting through the content resolver.
     */
    public static String getAndroidId(Context ctx) {
        return Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any exception from the device id call, such as a missing permission, is printed and ""
        // returned.
        try {
            // 获取用户手机的IMEI，用来唯一的标识设备。
            return tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Needs API level 26; when the IMEI is null or empty, the Android ID is returned instead.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getImei2(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getImei();
        if (TextUtils.isEmpty(imei))
            imei = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return imei;
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info.
     */
    @SuppressLint("MissingPermission")
    public static String getMacAddress2(Context ctx) {
        //获取mac地址：
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 读取wlan0网卡的MAC地址，读取不到时返回02:00:00:00:00:00
     */
    public static String getWlanMacAddress() {
        try {
            // Only the interface named wlan0, in any letter case, is used; if none exists or
            // listing throws, the fixed fallback below is returned.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                // An interface without a hardware address gives "", not the fallback.
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A, 0x1B
                // give "0A:1B:", and then the last colon is removed.
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ignored) {
        } // for now eat exceptions
        return "02:00:00:00:00:00";
    }

    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    public static String getSimOperatorName2(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperatorName();
    }

    /**
     * Compares the numeric operator string from getNetworkOperator with four fixed codes; two
     * codes share one name, and any other value, including "", gives "N/A".
     */
    public static String getOperatorName(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        String providerName;//运营商名字
        String operatorCode = telephonyManager.getNetworkOperator(); // 返回已注册的手机运营商的数字形式 46000

        if (operatorCode.equals("46000") || operatorCode.equals("46002")) {
            providerName = "中国移动";
        } else if (operatorCode.equals("46001"))
            providerName = "中国联通";
        else if (operatorCode.equals("46003"))
            providerName = "中国电信";//中国电信
        else
            providerName = "N/A";
        return providerName;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkExtraInfo(Context ctx) {
        //获取apn:
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network there is no extra info: null.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo == null ? null : networkInfo.getExtraInfo();
    }

    private boolean hasSim(Context context) {
        // True when a SIM operator string is present, false when it is null or empty.
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        return !TextUtils.isEmpty(operator);
    }

    /**
     * 检测移动网络开关是否开启
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean mobileDataEnabled = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Looks up the non-public getMobileDataEnabled by reflection; any Throwable, such as
            // the method being absent, leaves the result false.
            Method getMobileDataEnabledMethod = ConnectivityManager.class
                    .getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) getMobileDataEnabledMethod
                    .invoke(cm);
        } catch (Throwable e) {
            // Some problem accessible private API
        }
        return mobileDataEnabled;
    }
}

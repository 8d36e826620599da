/*
 * Helpers for string checks, OS and device details, and a cached device id built from brand, model
 * and an id derived from ANDROID_ID.
 */
package com.melrifen.international.scooter.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.text.MessageFormat;
import java.util.UUID;

public class MUtils {

    /**
     * True only for a non-null, non-empty string; whitespace counts as content.
     */
    public static boolean isNoNull(String str) {
        if (str != null && !str.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Cached after the first getDeviceId call, so later calls return it without recomputing.
     */
    private static String DEVICE_ID;

    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(DEVICE_ID)) {
            // The telephony ids are tried only when the derived UUID string is empty, and
            // tm.getDeviceId is called only with READ_PHONE_STATE granted.
            String deviceUUid = getDeviceUUid(context);
            if (TextUtils.isEmpty(deviceUUid)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                //权限判断
                deviceUUid = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED ? tm.getDeviceId() : deviceUUid;
                if (TextUtils.isEmpty(deviceUUid)) {
                    deviceUUid = tm.getSimSerialNumber();
                }
            }
            String deviceInfo = "{0}-{1}-{2}";
            // Joins as brand-model-id and strips spaces, e.g. brand "Foo", model "Bar 5" and id
            // "abc" give "Foo-Bar5-abc".
            DEVICE_ID = MessageFormat.format(deviceInfo, Build.BRAND, Build.MODEL, deviceUUid).replace(" ", "");
        }
        return DEVICE_ID;

    }

    private static String getDeviceUUid(Context context) {
        String androidID = getAndroidID(context);
        // Both UUID halves come from the ANDROID_ID hash code, so the same ANDROID_ID always gives
        // the same UUID string.
        UUID deviceUuid = new UUID(androidID.hashCode(), ((long) androidID.hashCode() << 32));
        return deviceUuid.toString();
    }

    public static String getAndroidID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting becomes an empty string so getDeviceUUid can call hashCode on it.
        return androidId != null ? androidId : "";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    //手机厂商
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    private static float save2(float tem) {
        return ((float) Math.round(tem * 100)) / 100;
    }

    public static String getVersion(Context context) {
        return "1.0.0";
    }
}

/*
 * Reads the app's own label, launcher icon, version name and CHANNEL meta-data through the
 * PackageManager.
 */
package com.melrifen.international.scooter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads the app's label, icon, version and channel from the manifest.
 */
public class APPUtils {

    public static String getAppName(Context context) {
        // Resolves the label through the PackageManager, so both a string resource and a literal
        // label work.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Bitmap getBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the app's own package can't be found.
            return "";
        }
    }

    /**
     * The channel is the manifest's CHANNEL meta-data.
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the meta-data has no CHANNEL entry.
            return info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

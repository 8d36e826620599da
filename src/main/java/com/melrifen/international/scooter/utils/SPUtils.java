/*
 * Wraps one SharedPreferences file for app settings, account data and the distance unit. init must
 * run first: it stores the context used by every read and write and appends the channel name to
 * the file name, so each channel keeps its own preferences. The unit helpers all read
 * getUnitForLangu, where "1" means kilometres and "2" means miles, and format values with save1 or
 * save2.
 */
package com.melrifen.international.scooter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.bean.ConfigBean;
import com.melrifen.international.scooter.utils.languages.LanguagesManager;

import java.text.DecimalFormat;
import java.util.Locale;

public class SPUtils {
    public static final String KEY_token = "KEY_token";
    public static final String KEY_LOCK_TIME = "KEY_LOCK_TIME";
    public static final String KEY_USER = "key_user";
    public static final String KEY_MEMBER = "KEY_MEMBER";
    public static final String KEY_CONFIG = "KEY_CONFIG";
    public static final String KEY_BFS_LOCK = "KEY_BFS_LOCK";
    public static final String KEY_LOGIN_NUM = "KEY_LOGIN_NUM";
    /**
     * Base file name; init appends the channel name to it to form the file actually opened.
     */
    private static String NAME = "valnolin";
    public static final String KEY_UNIT_V = "KEY_UNIT_V";
    public static final String KEY_ONE = "KEY_ONE";
    /**
     * Set by init; getSP and getSUnitHZ dereference it, so they need init to have run.
     */
    private static Context context;

    public static void init(Context pcontext) {
        context = pcontext;
        NAME = NAME + APPUtils.getChannelName(pcontext);
    }

    public static Context getContext() {
        return context;
    }

    private static SharedPreferences getSP() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        SharedPreferences.Editor edit = getSP().edit();
        edit.putString(key, value);
        // commit writes synchronously, so each save returns only after the value is stored.
        edit.commit();
    }

    public static void save(String key, boolean value) {
        SharedPreferences.Editor edit = getSP().edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void save(String key, int value) {
        SharedPreferences.Editor edit = getSP().edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void save(String key, long value) {
        SharedPreferences.Editor edit = getSP().edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static String getString(String key, String value) {
        return get(key, value);
    }

    public static int getInt(String key, int value) {
        return getSP().getInt(key, value);
    }

    public static long getLong(String key, long value) {
        return getSP().getLong(key, value);
    }

    public static String get(String key, String value) {
        return getSP().getString(key, value);
    }

    public static boolean get(String key, boolean value) {
        return getSP().getBoolean(key, value);
    }

    /**
     * Removes only the token, user, member and BFS lock keys; the config, unit choice, lock time,
     * login count and KEY_ONE survive.
     */
    public static void clear() {
        SharedPreferences.Editor edit = getSP().edit();
        edit.remove(KEY_token);
        edit.remove(KEY_USER);
        edit.remove(KEY_MEMBER);
        edit.remove(KEY_BFS_LOCK);
        edit.commit();
    }

    /**
     * Returns null when no config JSON is stored; otherwise it parses the stored JSON with the
     * shared Gson.
     */
    public static ConfigBean getConfig() {
        String string = SPUtils.get(SPUtils.KEY_CONFIG, "");
        ConfigBean configBean = null;
        if (MUtils.isNoNull(string)) {
            configBean = MGson.getGson().fromJson(string, new TypeToken<ConfigBean>() {
            }.getType());
        }
        return configBean;
    }

    /**
     * Returns the stored unit, or when none is stored picks "1" for a Chinese app locale and "2"
     * for any other; the default is not saved, so it follows later locale changes until setKm is
     * called.
     */
    private static String getUnitForLangu() {
        String km_value = SPUtils.get(KEY_UNIT_V, "");
        if (TextUtils.isEmpty(km_value)) {
            Locale currentLocal = LanguagesManager.getAppLanguage(context);
            if (LanguagesManager.equalsCountry(currentLocal, Locale.TRADITIONAL_CHINESE)
                    || LanguagesManager.equalsCountry(currentLocal, Locale.SIMPLIFIED_CHINESE)
                    || LanguagesManager.equalsLanguage(currentLocal, Locale.CHINESE)) {
                km_value = "1";
            } else {
                km_value = "2";
            }
        }
        return km_value;
    }

    /**
     * Persists the choice, which from then on overrides the locale default in getUnitForLangu.
     */
    public static void setKm(boolean isKM) {
        if (isKM) {
            SPUtils.save(KEY_UNIT_V, "1");
        } else {
            SPUtils.save(KEY_UNIT_V, "2");
        }
    }

    /**
     * Any value other than "2" counts as kilometres, matching the fallback branches of the other
     * unit methods.
     */
    public static boolean isKm() {
        boolean km = false;
        String km_value = getUnitForLangu();
        if (km_value.equals("1")) {
            km = true;
        } else if (km_value.equals("2")) {
            km = false;
        } else {
            km = true;
        }
        return km;
    }

    public static String getVforKmh(float mVorg) {
        String km_value = getUnitForLangu();
        if (km_value.equals("1")) {//km
            return save1(mVorg);
        } else if (km_value.equals("2")) {
            // 0.6213712 converts kilometres to miles, e.g. 10 km/h becomes 6.213712 and prints as
            // "6.2" mph.
            return SPUtils.save1(mVorg * 0.6213712f);
        } else {
            return SPUtils.save1(mVorg);
        }

    }

    public static String getSforKm(float mVorg) {
        String km_value =getUnitForLangu();
        if (km_value.equals("1")) {//km
            return save2(mVorg);
        } else if (km_value.equals("2")) {
            // Same factor with two decimals, e.g. 5 km becomes 3.106856 and prints as "3.11" mi.
            return SPUtils.save2(mVorg * 0.6213712f);
        } else {
            return SPUtils.save2(mVorg);
        }
    }

    /**
     * Returns the mipmap resource id of the km or mile dashboard image, with km for any unknown
     * value.
     */
    public static int getBUnit() {
        String km_value = getUnitForLangu();
        if (km_value.equals("1")) {
            return R.mipmap.scooter_dashboard_km;
        } else if (km_value.equals("2")) {
            return R.mipmap.scooter_dashboard_im;
        } else {
            return R.mipmap.scooter_dashboard_km;
        }
    }

    public static String getVUnit() {
        String km_value =getUnitForLangu();
        if (km_value.equals("1")) {
            return "km/h";
        } else if (km_value.equals("2")) {
            return "mph";
        } else {
            return "km/h";
        }
    }

    public static String getSUnit() {

        String km_value = getUnitForLangu();
        if (km_value.equals("1")) {//km
            return "km";
        } else if (km_value.equals("2")) {
            return "mi";
        } else {
            return "km";
        }
    }

    /**
     * Returns a localized unit word from string resources, so it needs the context set by init.
     */
    public static String getSUnitHZ() {
        String km_value = getUnitForLangu();
        if (km_value.equals("1")) {//km
            return context.getString(R.string.gongli);
        } else if (km_value.equals("2")) {
            return context.getString(R.string.yingli);
        } else {
            return context.getString(R.string.gongli);
        }
    }

    /**
     * DecimalFormat uses the default locale, so the decimal separator may be a comma, and rounds
     * half-even, e.g. 0.25 with "0.0" gives "0.2".
     */
    public static String save1(float tem) {
        DecimalFormat fnum = new DecimalFormat("0.0");
        return fnum.format(tem);
    }

    public static String save2(float tem) {
        DecimalFormat fnum = new DecimalFormat("0.00");
        return fnum.format(tem);
    }


}

package com.melrifen.international.scooter.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.melrifen.international.scooter.bean.ConfigBean;

/**
 * Keeps the channel config and answers the theme colour and login mode from it.
 */
public class StoreUtils {
    /**
     * Used when no config is stored or the config names no theme colour.
     */
    private static final int DEFAULT_THEME_COLOR = 0xFF1E88E5;

    public enum LoginMode {
        phone, mail
    }

    public static void init(ConfigBean configBean) {
        // Both init methods store under KEY_CONFIG. The string form is stored as given, unparsed.
        SPUtils.save(SPUtils.KEY_CONFIG, MGson.getGson().toJson(configBean));
    }

    public static void init(String json) {
        SPUtils.save(SPUtils.KEY_CONFIG, json);
    }

    public static int getThemeColor() {
        ConfigBean config = SPUtils.getConfig();
        if (config == null || TextUtils.isEmpty(config.getThemeColor())) {
            return DEFAULT_THEME_COLOR;
        }
        // parseColor throws IllegalArgumentException for a string it cannot read, such as one
        // without '#'.
        return Color.parseColor(config.getThemeColor());
    }

    /**
     * The theme colour as "#rrggbb", for HTML font tags.
     */
    public static String getThemeColorS() {
        // Drops the alpha byte and pads to six digits: 0xFF1E88E5 gives "#1e88e5".
        return String.format("#%06x", getThemeColor() & 0xFFFFFF);
    }

    public static Drawable getImageTintDrawable(Context context, int res, int color) {
        // mutate() keeps the tint off the drawable shared by other users of the same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, res).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * Fills a shape drawable with the theme colour.
     */
    public static Drawable setDrawableThemeColor(Context context, int shapeRes) {
        // The resource must be a shape, or the cast throws. mutate() keeps the colour off other
        // uses.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, shapeRes).mutate();
        drawable.setColor(getThemeColor());
        return drawable;
    }

    /**
     * The config's loginType "mail" signs in by email; any other value by phone.
     */
    public static LoginMode getLoginMode(Context context) {
        ConfigBean config = SPUtils.getConfig();
        // The match is exact and case-sensitive, so "Mail" or a missing loginType gives phone.
        if (config != null && LoginMode.mail.name().equals(config.getLoginType())) {
            return LoginMode.mail;
        }
        return LoginMode.phone;
    }
}

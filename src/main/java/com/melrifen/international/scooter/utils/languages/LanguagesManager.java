package com.melrifen.international.scooter.utils.languages;

import android.app.Application;
import android.content.Context;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

/**
 * The app offers no language choice, so its language is the system's.
 */
public class LanguagesManager {

    /**
     * Nothing to set up while the language follows the system.
     */
    public static void init(Application application) {
    }

    /**
     * Runs from attachBaseContext, before init; with the system language there is nothing to wrap.
     */
    public static Context attach(Context base) {
        return base;
    }

    public static Locale getAppLanguage(Context context) {
        // The first of the configuration's locales, which is the user's top choice.
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
    }

    public static boolean equalsLanguage(Locale locale1, Locale locale2) {
        // Compares language codes only, so en-US and en-GB match. equalsCountry also compares the
        // country.
        return locale1.getLanguage().equals(locale2.getLanguage());
    }

    public static boolean equalsCountry(Locale locale1, Locale locale2) {
        return equalsLanguage(locale1, locale2) && locale1.getCountry().equals(locale2.getCountry());
    }
}

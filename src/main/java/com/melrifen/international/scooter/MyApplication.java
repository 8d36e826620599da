/*
 * Process-wide setup: stored preferences, Facebook app events, BLE and language handling are
 * initialized when the application starts, and the base context is wrapped by LanguagesManager so
 * application resources follow the chosen language.
 */
package com.melrifen.international.scooter;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.languages.LanguagesManager;
import com.valnolin.flskip.util.BLEUtils;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.init(getApplicationContext());
        AppEventsLogger.activateApp(this);
        BLEUtils.init(this);
        LanguagesManager.init(this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguagesManager.attach(base));
    }
}

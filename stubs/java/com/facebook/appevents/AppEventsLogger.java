// Stand-in for Facebook sign-in (the sign-in service cannot run here): plain stand-ins that let the app run.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    /**
     * Empty here, unlike the Facebook SDK, which logs an app activation event.
     */
    public static void activateApp(Application application) {
    }
}

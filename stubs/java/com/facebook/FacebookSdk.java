// Stand-in for Facebook sign-in (the sign-in service cannot run here): plain stand-ins that let the app run.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * Empty here, unlike the Facebook SDK, which sets itself up in this call.
     */
    public static void sdkInitialize(Context context) {
    }
}

/*
 * Sets the status bar colour and switches between light and dark status bar icons.
 */
package com.melrifen.international.scooter.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class StatusBarUtil {

    /**
     * Colours the status bar; dark asks for dark status bar icons.
     */
    public static void setStatusBarMode(Activity activity, boolean dark, int color) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Reads the current flags first, so only the light-status-bar bit changes and the other
        // visibility flags are kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            // This flag makes the system draw dark icons, so dark=true sets it.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}

// Stand-in for Facebook sign-in (the sign-in service cannot run here): plain stand-ins that let the app run.
package com.facebook;

import android.content.Intent;

/**
 * The stand-in sign-in completes at the click, so no activity result carries it.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false here, unlike the Facebook SDK, which hands results to
                    // registered callbacks.
                    return false;
                }
            };
        }
    }
}

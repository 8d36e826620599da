// Stand-in for Facebook sign-in (the sign-in service cannot run here): plain stand-ins that let the app run.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

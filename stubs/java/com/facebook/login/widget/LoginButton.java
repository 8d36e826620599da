// Stand-in for Facebook sign-in (the sign-in service cannot run here): plain stand-ins that let the app run.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

/**
 * A click signs in the one stand-in account and hands it to the registered callback.
 */
public class LoginButton extends Button {
    public static final String STAND_IN_USER_ID = "fb-stand-in-user";
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onSuccess(new LoginResult(new AccessToken(STAND_IN_USER_ID)));
                }
            }
        });
    }

    public void setReadPermissions(String... permissions) {
    }

    /**
     * The manager is ignored here, unlike the Facebook SDK, which delivers results through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}

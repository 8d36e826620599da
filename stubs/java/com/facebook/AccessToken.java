// Stand-in for Facebook sign-in (the sign-in service cannot run here): plain stand-ins that let the app run.
package com.facebook;

public class AccessToken {
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}

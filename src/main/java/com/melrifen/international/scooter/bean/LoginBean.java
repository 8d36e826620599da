package com.melrifen.international.scooter.bean;

/**
 * The data of a login or register reply.
 */
public class LoginBean {
    /**
     * Filled only from the reply; the class has no setter.
     */
    private String userToken;

    public String getUserToken() {
        return userToken;
    }
}

package com.melrifen.international.scooter.bean;

/**
 * Envelope of every server reply: {"code":0,"msg":"...","data":{...}}, where code 0 means
 * success.
 */
public class DataBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * T is the type of the data object, for example LoginBean for a login reply.
     */
    public T getData() {
        return data;
    }
}

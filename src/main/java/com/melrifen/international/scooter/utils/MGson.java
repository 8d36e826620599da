/*
 * Holds one shared Gson instance and parses JSON wrapped in DataBean, building the generic type at
 * runtime.
 */
package com.melrifen.international.scooter.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrifen.international.scooter.bean.DataBean;

import java.util.ArrayList;

public class MGson {
    static Gson gson;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    private MGson() {
    }

    public static Gson getGson() {
        return gson;
    }

    public static <T> DataBean<T> getData(String data, Class<T> cls) {
        // TypeToken.getParameterized builds DataBean<cls> so Gson fills the generic field with cls
        // objects; getDatas nests ArrayList<cls> the same way.
        return gson.fromJson(data, TypeToken.getParameterized(DataBean.class, cls).getType());
    }

    public static <T> DataBean<ArrayList<T>> getDatas(String data, Class<T> cls) {
        return gson.fromJson(data, TypeToken.getParameterized(DataBean.class,
                TypeToken.getParameterized(ArrayList.class, cls).getType()).getType());
    }
}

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
        // The cls argument is unused; type erasure leaves T unresolved, so nested objects come
        // back as Gson's generic maps.
        return gson.fromJson(data, new TypeToken<DataBean<T>>() {
        }.getType());
    }

    public static <T> DataBean<ArrayList<T>> getDatas(String data, Class<T> cls) {
        return gson.fromJson(data, new TypeToken<DataBean<ArrayList<T>>>() {
        }.getType());
    }
}

/*
 * Registers the device with the backend. The string parameters become a JSON body that is POSTed
 * to the register path with the given AuthKey in a "head" header. This request is built without
 * getHead. BaseApi.post then sends it and reports back on the main thread.
 */
package com.melrifen.international.scooter.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.melrifen.international.scooter.utils.MUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class API {
    private static String URL_init = "/api/v1/equipment/register";


    public static void postInit(Context context, String AuthKey, INetResult iNetResult) {
        Map<String, String> param = new HashMap<>();
        param.put("appVersion", MUtils.getVersion(context));
        param.put("client", "android");
        param.put("deviceId", "");
        param.put("mobileBrand", MUtils.getDeviceBrand());
        param.put("type", "1");
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), getJsonObject(param));
        Request request = new Request.Builder().url(BaseApi.getURL(URL_init)).post(body).addHeader("head", AuthKey).build();
        BaseApi.post(request, iNetResult, URL_init);
    }

    /**
     * Copies each map entry into a string property of a JSON object. The key order follows the
     * HashMap's iteration order.
     */
    protected static String getJsonObject(Map<String, String> param) {
        JsonObject json = new JsonObject();
        for (String str : param.keySet()) {
            json.addProperty(str, param.get(str));
        }
        return json.toString();
    }

}

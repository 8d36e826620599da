/*
 * Shared HTTP layer for the app. One OkHttpClient sends every request, and getURL joins a base
 * address to each path. The get, post, delete and postFile helpers attach the getHead headers and
 * then pass the built request to post(Request, ...). That method sends it asynchronously, parses
 * the reply as a DataBean and posts the success or failure callback through a main-looper Handler,
 * so INetResult runs on the UI thread.
 */
package com.melrifen.international.scooter.api;

import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.melrifen.international.scooter.bean.DataBean;
import com.melrifen.international.scooter.utils.APPUtils;
import com.melrifen.international.scooter.utils.MD5Utils;
import com.melrifen.international.scooter.utils.MGson;
import com.melrifen.international.scooter.utils.MUtils;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.languages.LanguagesManager;
import com.valnolin.flskip.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseApi {

    /**
     * One shared client for all calls: 10-second connect and write timeouts and a 20-second read
     * timeout.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS).build();

    private static final SecureRandom secureRandom = new SecureRandom();

    //release
    private static String URL_release_head = "https://api.vendor-backend.example";

    static Handler handler;

    static {
        // Built once when the class loads, so SPUtils.getContext() must already return a context
        // the first time BaseApi is touched.
        if (handler == null) {
            handler = new Handler(SPUtils.getContext().getMainLooper());
        }
    }
    /**
     * The system property scooter.api, when set, replaces the release address.
     */
    protected static String getURL(String path) {
        // Joins base and path, for example base + "/api/v1/equipment/register". Setting the
        // scooter.api system property changes only the base.
        return System.getProperty("scooter.api", URL_release_head) + path;
    }

    public static void post(String URL, INetResult iNetResult) {
        // Calls with no parameters still POST a body, which post(JsonObject, ...) turns into "{}".
        post(null, URL, iNetResult);
    }

    public static void get(String URL, INetResult iNetResult) {
        Request.Builder request = new Request.Builder().url(BaseApi.getURL(URL));
        request.headers(getHead());
        request.get();
        post(request.build(), iNetResult, URL);
    }

    public static void delete(String URL, INetResult iNetResult) {
        Request.Builder request = new Request.Builder().url(BaseApi.getURL(URL));
        request.headers(getHead());
        request.delete();
        post(request.build(), iNetResult, URL);
    }

    public static void post(JsonObject param, String URL, INetResult iNetResult) {
        if (param == null) {
            param = new JsonObject();
        }
        LogUtils.d(param.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param.toString());
        Request.Builder request = new Request.Builder().url(BaseApi.getURL(URL));
        request.headers(getHead());
        request.post(body);
        post(request.build(), iNetResult, URL);
    }

    public static void postFile(String URL, String imagePath, INetResult iNetResult) {
        Log.d("imagePath", imagePath);
        File file = new File(imagePath);
        // Sends the file as image/jpeg in a multipart form field named "file", under the file's
        // own name.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), body).build();
        Request.Builder request = new Request.Builder().url(BaseApi.getURL(URL));
        request.headers(getHead());
        request.post(requestBody);
        post(request.build(), iNetResult, URL);
    }

    /**
     * Despite its name, this sends the request with whatever method it already carries. URL is
     * only used for logging.
     */
    public static void post(Request request, INetResult iNetResult, String URL) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                Log.d("****", "onFailure: " + e.getMessage());
                // Network failures pass the exception message to fail on the main thread; that
                // message may be null.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iNetResult.fail(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                LogUtils.d(BaseApi.getURL(URL));
                // The body is read in full, once, before parsing, because the raw text is needed
                // later for succes.
                final String result = response.body().string();
                LogUtils.d(result);
                try {
                    DataBean dataBean = MGson.getGson()
                            .fromJson(result, new TypeToken<DataBean>() {
                            }.getType());
                    if (null == dataBean) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                iNetResult.fail("error");
                            }
                        });
                        return;
                    }
                    // Code 0 is the only success. succes gets the whole raw JSON text, not the
                    // DataBean, so callers parse it themselves. Any other code passes the server's
                    // msg to fail.
                    if (dataBean.getCode() == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                iNetResult.succes(result);
                            }
                        });
                        return;
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                iNetResult.fail(dataBean.getMsg());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iNetResult.fail("error");
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds fresh headers for every request: client and device details, the stored token (empty
     * when none is saved), the language and two signatures.
     */
    public static Headers getHead() {
        Headers.Builder builder = new Headers.Builder();
        builder.add("Content-Type", "application/json");
        String client = "android";
        builder.add("x-amazing-client", client);
        String appVersion = MUtils.getVersion(SPUtils.getContext());
        builder.add("appVersion", appVersion);
        String mobileBrand = Build.BRAND;
        builder.add("mobileBrand", mobileBrand);
        String mobileModel = Build.MODEL;
        builder.add("mobileModel", mobileModel);
        String osVersion = Build.VERSION.RELEASE;
        builder.add("osVersion", osVersion);
        String deviceId = MUtils.getDeviceId(SPUtils.getContext());
        builder.add("deviceId", deviceId);
        String appType = "6";
        builder.add("appType", appType);
        String timestamp = "" + System.currentTimeMillis();
        builder.add("timestamp", timestamp);

        String channelId = APPUtils.getChannelName(SPUtils.getContext());
        builder.add("x-findlinked-channel", channelId);
        String token = SPUtils.get(SPUtils.KEY_token, "");
        builder.add("x-amazing-token", token);
        String local;
        Locale locale = LanguagesManager.getAppLanguage(SPUtils.getContext());
        String locale_value;
        // Compares whole Locale strings: zh_CN or zh gives "1" and "zh-cn", en gives "2" and
        // "en-us", and zh_TW gives "3" and "zh-TW". Anything else, such as en_US or fr_FR, gives
        // "-1" with the bare language, "en" or "fr".
        if (locale.toString().equals(Locale.CHINA.toString()) || locale.toString().equals(Locale.CHINESE.toString())) {
            local = "1";
            locale_value = "zh-cn";
        } else if (locale.toString().equals(Locale.ENGLISH.toString())) {
            local = "2";
            locale_value = "en-us";
        } else if (locale.toString().equals(Locale.TRADITIONAL_CHINESE.toString())) {
            local = "3";
            locale_value = "zh-TW";
        } else {
            local = "-1";
            locale_value = locale.getLanguage();
        }
        builder.add("locale", local);
        builder.add("Accept-Language", locale_value);
        //签名
        timestamp = "" + System.currentTimeMillis();
        // nextDouble is in [0, 1), so the value is in [100000, 1000000) and is written as a double
        // string with a decimal part.
        String random = "" + ((secureRandom.nextDouble() * 9 + 1) * 100000);
        // The first signature is the MD5 of the fixed salt, random, timestamp and token joined in
        // that order, sent in lower case.
        String keyStr = "SIGNATURE_SALT_PLACEHOLDER" + random + timestamp + token;
        String signature = MD5Utils.getMD5(keyStr);
        builder.add("x-findlinked-random", random);
        builder.add("x-findlinked-timestamp", timestamp);
        builder.add("x-findlinked-signature", signature.toLowerCase());

        //参数签名
        Map param = new HashMap<>();
        // The second signature covers the same three values as they are sent in the headers,
        // ordered by MD5Utils.sortMap and prefixed with the same salt.
        param.put("x-findlinked-random", random);
        param.put("x-findlinked-timestamp", timestamp);
        param.put("x-amazing-token", token);
        String param_sig = MD5Utils.sortMap(param);
        String keyStr2 = "SIGNATURE_SALT_PLACEHOLDER" + param_sig;
        String signature2 = MD5Utils.getMD5(keyStr2);
        builder.add("x-findlinked-param-signature", signature2.toLowerCase());
        return builder.build();
    }
}

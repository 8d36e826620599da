/*
 * Builds JSON request bodies for account and device endpoints and hands each one, with a fixed
 * relative path and the caller's INetResult, to BaseApi. Every method is static and keeps no state
 * between calls: it creates a fresh JsonObject, adds the caller's values under fixed keys and
 * calls BaseApi.post once. getConfig alone calls BaseApi.get with no body. The path constants are
 * the only shared data. Only bind drops empty values; every other method sends whatever it
 * receives, with no checks.
 */
package com.melrifen.international.scooter.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class UserAPI {
    /**
     * Relative paths, passed unchanged as the second argument to BaseApi.post or the first to
     * BaseApi.get; none of them carries a host.
     */
    private static final String URL_login_phone = "/user-center/login/api/v1/mobile/password";
    private static final String URL_login_mail = "/user-center/login/api/v1/email/password";
    private static final String URL_register_phone = "/user-center/register/api/v1/mobile";
    private static final String URL_register_mail = "/user-center/register/api/v1/email";
    private static final String URL_get_config = "/data-center/api/v1/channel/init/config";
    private static final String URL_send_mail_code = "/data-center/authentication/code/email";
    private static final String URL_send_phone_code = "/data-center/authentication/code/mobile";
    private static final String URL_edit_mail_pwd_of_code = "/user-center/account/api/v1/update/password/email/code";
    private static final String URL_edit_phone_pwd_of_code = "/user-center/account/api/v1/update/password/mobile/code";
    private static final String URL_modify_pwd_of_oldpwd = "/user-center/account/api/v1/update/password";
    private static String URL_wx_login = "/user-center/login/api/v1/wechat";
    private static String URL_fb_login = "/user-center/login/api/v1/facebook";
    private static final String URL_edit_phone_of_phone="/user-center/account/api/v1/mobile/replace";
    private static final String URL_edit_mail_of_mail="/user-center/account/api/v1/replace/email";
    private static final String URL_LOGIN_OFF="/user-center/account/api/v1/logoff";
    private static final String bind="/datacenter/api/v1/equipment/bind";


    /**
     * 设备绑定，空的字段不提交
     */
    public static void bind(String location, String equipName, String originalData, String type, String city, String district, String macName, String province, String mac,INetResult iNetResult) {
        // Keys are added in the order of the checks below, not the parameter order, and Gson keeps
        // insertion order when serializing: mac comes before macName, and originalData and
        // province come after them.
        JsonObject jsonObject=new JsonObject();
        // TextUtils.isEmpty is true for both null and "", so city = "" and city = null both leave
        // out the city key, while a blank " " is still sent.
        if(!TextUtils.isEmpty(location)){
            jsonObject.addProperty("location",location);
        }
        if(!TextUtils.isEmpty(equipName)){
            jsonObject.addProperty("equipName",equipName);
        }
        if(!TextUtils.isEmpty(city)){
            jsonObject.addProperty("city",city);
        }
        if(!TextUtils.isEmpty(district)){
            jsonObject.addProperty("district",district);
        }
        if(!TextUtils.isEmpty(mac)){
            jsonObject.addProperty("mac",mac);
        }
        if(!TextUtils.isEmpty(macName)){
            jsonObject.addProperty("macName",macName);
        }
        if(!TextUtils.isEmpty(originalData)){
            jsonObject.addProperty("originalData",originalData);
        }
        if(!TextUtils.isEmpty(province)){
            jsonObject.addProperty("province",province);
        }
        if(!TextUtils.isEmpty(type)){
            jsonObject.addProperty("type",type);
        }
        // If every argument is empty, the body is the empty object {} and the request is still
        // sent.
        BaseApi.post(jsonObject, bind, iNetResult);
    }


    public static void postLoginPhone(String mobile, String password, INetResult iNetResult) {
        JsonObject jsonObject = new JsonObject();
        // Gson turns a null String into a JSON null, so, unlike bind, a missing value is sent as
        // "mobile": null rather than dropped.
        jsonObject.addProperty("mobile", mobile);
        // The password goes under the key pwd, the same key every other method here uses for a
        // password.
        jsonObject.addProperty("pwd", password);
        BaseApi.post(jsonObject, URL_login_phone, iNetResult);
    }

    public static void postLoginMail(String mail, String password, INetResult iNetResult) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", mail);
        jsonObject.addProperty("pwd", password);
        BaseApi.post(jsonObject, URL_login_mail, iNetResult);
    }

    /**
     * Same body as postLoginPhone with an extra code key; apart from that, only the path differs.
     */
    public static void postRegisterPhone(String mobile, String password, String code, INetResult iNetResult) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("pwd", password);
        jsonObject.addProperty("code", code);
        BaseApi.post(jsonObject, URL_register_phone, iNetResult);
    }

    public static void postRegisterMail(String mail, String password, INetResult iNetResult) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", mail);
        jsonObject.addProperty("pwd", password);
        BaseApi.post(jsonObject, URL_register_mail, iNetResult);
    }

    /**
     * type is sent unchecked, so any string, including null, reaches the request body.
     */
    public static void sendMailCode(String email, String type, INetResult iNetResult) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("type", type);
        BaseApi.post(jsonObject, URL_send_mail_code, iNetResult);
    }

    /**
     * Matches sendMailCode, keyed by mobile instead of email.
     */
    public static void sendPhoneCode(String mobile, String type, INetResult iNetResult) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("type", type);
        BaseApi.post(jsonObject, URL_send_phone_code, iNetResult);

    }

    /**
     * Carries a code in place of the oldPwd that modifyPwdOfOld sends; all three values are sent
     * as given.
     */
    public static void editMailPwdOfCode(String email, String pwd, String code, INetResult iNetResult) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("pwd", pwd);
        jsonObject.addProperty("code", code);
        BaseApi.post(jsonObject, URL_edit_mail_pwd_of_code, iNetResult);

    }

    public static void editPhonePwdOfCode(String mobile, String pwd, String code, INetResult iNetResult) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("pwd", pwd);
        jsonObject.addProperty("code", code);
        BaseApi.post(jsonObject, URL_edit_phone_pwd_of_code, iNetResult);

    }

    /**
     * The body holds only oldPwd and pwd; no email, mobile or other account identifier is added
     * here.
     */
    public static void modifyPwdOfOld(String oldPwd, String pwd, INetResult iNetResult) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("oldPwd", oldPwd);
        jsonObject.addProperty("pwd", pwd);
        BaseApi.post(jsonObject, URL_modify_pwd_of_oldpwd, iNetResult);

    }

    /**
     * The single code value is the whole body.
     */
    public static void wxLogin(String code, INetResult iNetResult) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", code);
        BaseApi.post(jsonObject, URL_wx_login, iNetResult);
    }

    /**
     * Like wxLogin, the body has one key; here it is userId rather than code.
     */
    public static void fbLogin(String userId, INetResult iNetResult) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        BaseApi.post(jsonObject, URL_fb_login, iNetResult);

    }

    /**
     * 通过邮箱修改邮箱
     * @param newEmail 新邮箱
     * @param code 当前邮箱验证码
     */
    public static void editMailOfMail(String newEmail, String code, INetResult iNetResult) {
        // Only the new address and the code are sent; the current email is not part of the body.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("newEmail", newEmail);
        jsonObject.addProperty("code", code);
        BaseApi.post(jsonObject, URL_edit_mail_of_mail, iNetResult);
    }

    /**
     * 通过手机修改手机号
     * @param newMobile 新手机
     * @param code 当前手机验证码
     */
    public static void editPhoneOfPhone(String newMobile, String code, INetResult iNetResult) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("newMobile", newMobile);
        jsonObject.addProperty("code", code);
        BaseApi.post(jsonObject, URL_edit_phone_of_phone, iNetResult);

    }

    /**
     * The only request here without a body: BaseApi.get receives just the path and the callback.
     */
    public static void getConfig(INetResult iNetResult) {
        BaseApi.get(URL_get_config, iNetResult);

    }

    /**
     * 注销
     */
    public static void loginOff(String logOffReason, INetResult iNetResult) {
        // logOffReason is sent even when empty or null, as "" or a JSON null respectively.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("logOffReason", logOffReason);
        BaseApi.post(jsonObject, URL_LOGIN_OFF, iNetResult);
    }

}

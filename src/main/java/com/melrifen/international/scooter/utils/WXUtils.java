package com.melrifen.international.scooter.utils;

import android.content.Context;

import com.melrifen.international.scooter.bean.ConfigBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in; the app id is the stored config's thirdLogin.weChatId.
 */
public class WXUtils {
    /**
     * Null until initWX runs. loginWX must not be called before that.
     */
    public static IWXAPI api;

    public static void initWX(Context context) {
        ConfigBean config = SPUtils.getConfig();
        // A missing config or thirdLogin leaves appId null, and the API is still created and
        // registered with it.
        String appId = config != null && config.getThirdLogin() != null ? config.getThirdLogin().getWeChatId() : null;
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * The state comes back in WXEntryActivity, which only closes for "wechat_sdk_demo_bind".
     */
    public static void loginWX() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        api.sendReq(req);
    }
}

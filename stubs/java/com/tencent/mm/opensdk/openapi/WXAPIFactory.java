// Stand-in for WeChat sign-in (the WeChat app and its service cannot run here): plain stand-ins that let the app run.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * The stand-in WeChat app agrees to every sign-in request for its one account, and answers by
 * starting the app's .wxapi.WXEntryActivity, as WeChat does.
 */
public class WXAPIFactory {
    public static final String STAND_IN_CODE = "wx-stand-in-code";
    private static final String EXTRA_CODE = "stand_in_wx_code";
    private static final String EXTRA_STATE = "stand_in_wx_state";

    /**
     * This stub ignores appId and checkSignature, unlike the real WeChat SDK, which uses both.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return appId != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // This stub accepts only sign-in requests; the real SDK also sends other kinds of
                // request.
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_CODE, STAND_IN_CODE);
                intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = 0;
                resp.code = intent.getStringExtra(EXTRA_CODE);
                resp.state = intent.getStringExtra(EXTRA_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

/*
 * Activity that receives WeChat SDK callbacks. onCreate and onNewIntent pass the intent to
 * WXUtils.api.handleIntent, which calls back onReq or onResp. A request just closes the screen. A
 * successful SendAuth response with a non-empty code and a state other than the bind value is
 * exchanged through UserAPI.wxLogin. On success the token is saved, login completes, and open
 * login and register screens close; on failure the error is shown as a toast. Every other path
 * finishes at once.
 */
package com.melrifen.international.scooter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.melrifen.international.scooter.Manager;
import com.melrifen.international.scooter.act.user.LoginActivity;
import com.melrifen.international.scooter.act.user.RegisterV2Activity;
import com.melrifen.international.scooter.api.INetResult;
import com.melrifen.international.scooter.api.UserAPI;
import com.melrifen.international.scooter.bean.DataBean;
import com.melrifen.international.scooter.bean.LoginBean;
import com.melrifen.international.scooter.utils.ActUtil;
import com.melrifen.international.scooter.utils.MGson;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.ToastUtils;
import com.melrifen.international.scooter.utils.WXUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXUtils.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // An errCode of 0 is the SDK's success code. Any other code, such as a cancel or denial,
        // closes the screen silently.
        if (baseResp.errCode == 0) {
            if (baseResp instanceof SendAuth.Resp) {
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                String code = resp.code;
                // A response whose state is the bind value only closes the screen. resp.state must
                // not be null.
                if (!resp.state.equals("wechat_sdk_demo_bind")) {
                    if (!TextUtils.isEmpty(code)) {

                        // The activity stays open until one of the asynchronous callbacks below
                        // finishes it.
                        UserAPI.wxLogin(code, new INetResult() {
                            @Override
                            public void succes(String data) {
                                // The anonymous TypeToken subclass keeps the generic
                                // DataBean<LoginBean> type for Gson.
                                String token = MGson.getGson().<DataBean<LoginBean>>fromJson(data, new TypeToken<DataBean<LoginBean>>() {
                                }.getType()).getData().getUserToken();
                                SPUtils.save(SPUtils.KEY_token, token);
                                Manager.LoginSuc(WXEntryActivity.this,"userId");
                                // Closes every LoginActivity and RegisterV2Activity in
                                // ActUtil.list_act, so the login flow does not remain behind this
                                // screen.
                                for (Activity act : ActUtil.list_act) {
                                    if (act instanceof LoginActivity) {
                                        act.finish();
                                    }
                                    if (act instanceof RegisterV2Activity) {
                                        act.finish();
                                    }
                                }
                                WXEntryActivity.this.finish();
                            }

                            @Override
                            public void fail(String ex) {
                                ToastUtils.showCenterToast(WXEntryActivity.this, ex);
                                WXEntryActivity.this.finish();
                            }
                        });

                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when this activity is reused.
        setIntent(intent);
        WXUtils.api.handleIntent(intent, this);
    }
}

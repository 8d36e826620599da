/*
 * Launch screen: it loads the app configuration, initializes the WeChat and Facebook SDKs, and
 * then either shows the first-run YSZCDialog or, after a short delay, opens HomeActivity or
 * LoginActivity depending on whether a token is stored. initView starts the config request, and
 * both the success and failure callbacks end in initStart, so routing waits for the request
 * whatever its result.
 */
package com.melrifen.international.scooter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.gson.reflect.TypeToken;
import com.melrifen.international.scooter.act.BaseActivity;
import com.melrifen.international.scooter.act.HomeActivity;
import com.melrifen.international.scooter.act.user.LoginActivity;
import com.melrifen.international.scooter.api.INetResult;
import com.melrifen.international.scooter.api.UserAPI;
import com.melrifen.international.scooter.bean.ConfigBean;
import com.melrifen.international.scooter.bean.DataBean;
import com.melrifen.international.scooter.dialog.YSZCDialog;
import com.melrifen.international.scooter.utils.APPUtils;
import com.melrifen.international.scooter.utils.JsonUtils;
import com.melrifen.international.scooter.utils.MGson;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.StoreUtils;
import com.melrifen.international.scooter.utils.WXUtils;

public class MainActivity extends BaseActivity {

    boolean isLogin = true;
    private TextView tv;
    private ImageView img;
    YSZCDialog yszcDialog;
    ConfigBean configBean;

    @Override
    protected void initView() {
        tv = findViewById(R.id.tv);
        initConfig();
    }

    private void initConfig() {
        configBean = SPUtils.getConfig();
        // On success the server config reaches StoreUtils only when its data is non-null; on
        // failure StoreUtils is given the config from JsonUtils.getConfig instead, so a failed
        // request still leaves StoreUtils initialized.
        UserAPI.getConfig(new INetResult() {
            @Override
            public void succes(String result) {
                DataBean<ConfigBean> dataBean = MGson.getGson().fromJson(result, new TypeToken<DataBean<ConfigBean>>() {
                }.getType());
                if (dataBean.getData() != null) {
                    StoreUtils.init(dataBean.getData());
                }
                initStart();
            }

            @Override
            public void fail(String exception) {
                StoreUtils.init(JsonUtils.getConfig(MainActivity.this));
                initStart();
            }
        });
    }

    void initStart() {
        WXUtils.initWX(getApplicationContext());
        FacebookSdk.sdkInitialize(getApplicationContext());
        // An empty stored token, which is also the default when none exists, counts as not logged
        // in; AccountRemoveActivity.onLogout saves an empty token, so the launch after a deletion
        // lands here as logged out.
        if (TextUtils.isEmpty(SPUtils.get(SPUtils.KEY_token, ""))) {
            isLogin = false;
        } else {
            isLogin = true;
        }
        tv.setText(APPUtils.getAppName(this));
        // KEY_ONE defaults to true, so a fresh install shows the dialog and does not navigate from
        // here; the delayed route below runs only once KEY_ONE has been stored as false.
        boolean isOne = SPUtils.get(SPUtils.KEY_ONE, true);
        if (isOne) {
            yszcDialog = new YSZCDialog(this);
            yszcDialog.show();
        } else {
            tv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLogin) {
                        startActivity(new Intent(MainActivity.this, HomeActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void initDate() {
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }
}

/*
 * Shows the account screen. The label and icon follow the stored login mode, the account text is
 * reread from SPUtils each time the screen starts, and each row opens another screen. Logout goes
 * through a two-button confirmation, then resets stored preferences, finishes activities through
 * ActUtil and opens LoginActivity.
 */
package com.melrifen.international.scooter.act;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.act.user.LoginActivity;
import com.melrifen.international.scooter.act.user.ModifyPhoneOrEmailActivity;
import com.melrifen.international.scooter.act.user.ModifyPwdActivity;
import com.melrifen.international.scooter.dialog.DialogUtil;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.ActUtil;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.StoreUtils;

public class MyActivity extends BaseActivity {
    private TextView phoneOrEmailTV;
    private TextView num;
    private ImageView img;
    private TextView loginOutTV;
    /**
     * Row handlers, in order: change phone or email, change password, no action, about screen,
     * account removal.
     */
    private LinearLayout ll1, ll2, ll3, ll4, ll5;

    Dialog twoBtnDialog;


    @Override
    protected void initView() {
        setMTitle(getString(R.string.gerenzhongxin));

        phoneOrEmailTV = findViewById(R.id.phoneOrEmailTV);
        num = findViewById(R.id.num);
        img = findViewById(R.id.img);
        loginOutTV = findViewById(R.id.loginOutTV);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);
        ll5 = findViewById(R.id.ll5);
    }

    @Override
    protected void initDate() {
        // Only the phone mode gets the phone label and icon; any other mode falls through to the
        // email ones. Both icons are tinted with the theme color.
        if (StoreUtils.getLoginMode(this) == StoreUtils.LoginMode.phone) {
            phoneOrEmailTV.setText(R.string.shoujihaoma);
            img.setImageDrawable(StoreUtils.getImageTintDrawable(this, R.mipmap.scooter_user_phone,
                    StoreUtils.getThemeColor()));
        } else {
            phoneOrEmailTV.setText(R.string.youxiang);
            img.setImageDrawable(StoreUtils.getImageTintDrawable(this, R.mipmap.scooter_user_email,
                    StoreUtils.getThemeColor()));
        }
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reading the account here rather than in initDate refreshes it whenever the screen
        // becomes visible again, for example after returning from ModifyPhoneOrEmailActivity. With
        // no stored value the default "" leaves the text empty.
        String account = SPUtils.get(SPUtils.KEY_LOGIN_NUM, "");
        num.setText(account);
    }

    private void initListener() {
        loginOutTV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                loginOut();
            }
        });

        ll1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                startActivity(new Intent(MyActivity.this, ModifyPhoneOrEmailActivity.class));
            }
        });
        ll2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(MyActivity.this, ModifyPwdActivity.class);
                startActivity(intent);
            }
        });
        ll3.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
            }
        });
        ll4.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                startActivity(new Intent(MyActivity.this, AboutActivity.class));
            }
        });

        ll5.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                startActivity(new Intent(MyActivity.this, AccountRemoveActivity.class));
            }
        });
    }


    /**
     * The dialog is kept in a field so both click callbacks can close it. Cancel only closes it,
     * while confirm closes it and then runs onLogout.
     */
    private void loginOut() {
        twoBtnDialog = DialogUtil.alertDialog(MyActivity.this,
                getString(R.string.m_sure_to_logout),
                getString(R.string.quxiao),
                getString(R.string.queding),
                new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        twoBtnDialog.cancel();
                    }
                },
                new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        twoBtnDialog.cancel();
                        onLogout();
                    }
                });
        twoBtnDialog.show();
    }

    /**
     * Clears the stored login, then writes empty token and account values and resets KEY_ONE
     * to false, so later reads get these values instead of their defaults.
     */
    public void onLogout() {
        SPUtils.clear();
        ActUtil.finish();

        SPUtils.save(SPUtils.KEY_token, "");
        SPUtils.save(SPUtils.KEY_LOGIN_NUM, "");
        SPUtils.save(SPUtils.KEY_ONE, false);

        // LoginActivity is started from this activity's context after the stored values are reset,
        // so it reads the emptied token and account.
        startActivity(new Intent(this, LoginActivity.class));
        ActUtil.finish();
    }

    @Override
    protected int setContentView() {
        return R.layout.act_my;
    }


}

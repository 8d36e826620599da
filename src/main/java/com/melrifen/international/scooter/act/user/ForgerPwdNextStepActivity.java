/*
 * Second step of a password reset: it takes the account (phone or email) and the verification code
 * from the launching intent and lets the user type a new password twice. Both text watchers feed
 * onInputChanged, which enables the submit button only while the two entries are non-empty and
 * equal. A button tap, or Done on the second field while the button is enabled, runs
 * onModifyClicked, which checks the length before apiResetPwd picks the mail or phone endpoint
 * from the stored login mode. On success it calls ActUtil.finish() and opens LoginActivity. hide1
 * and hide2 track whether each field is masked.
 */
package com.melrifen.international.scooter.act.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.act.BaseActivity;
import com.melrifen.international.scooter.api.INetResult;
import com.melrifen.international.scooter.api.UserAPI;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.ActUtil;
import com.melrifen.international.scooter.utils.StoreUtils;
import com.melrifen.international.scooter.utils.ToastUtils;

public class ForgerPwdNextStepActivity extends BaseActivity {
    private EditText newPswET;
    private EditText renewPswET;
    private TextView modifyTV;
    /**
     * Filled from the "phone" extra, which holds whatever was typed on the previous screen: an
     * email in mail mode, a phone number otherwise. It is sent as the account in either reset
     * call.
     */
    private String phoneOrEmail;
    /**
     * Not checked on this screen; it is passed unchanged to the reset request alongside the new
     * password.
     */
    private String code;
    private ImageView eye1, eye2;
    /**
     * True means the field is shown masked, so the first tap on the matching eye icon reveals the
     * text.
     */
    boolean hide1 = true;
    boolean hide2 = true;

    @Override
    protected void initView() {
        newPswET = findViewById(R.id.newPswET);
        renewPswET = findViewById(R.id.renewPswET);
        modifyTV = findViewById(R.id.modifyTV);
        eye1 = findViewById(R.id.eye1);
        eye2 = findViewById(R.id.eye2);
        setMTitle(getString(R.string.xiugaimima));
    }

    @Override
    protected void initDate() {
        // If an extra is absent, getStringExtra yields null and that null is what later reaches
        // the API call.
        phoneOrEmail = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        // initListener dereferences the views found in initView, so it relies on initView having
        // already run.
        initListener();
    }

    protected void initListener() {
        // Both fields get the same watcher because the enable rule compares them against each
        // other, so an edit to either one must recompute it.
        newPswET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        renewPswET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        modifyTV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onModifyClicked();
            }
        });
        renewPswET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed (returns true), and it submits only if the
                // button is enabled, so the keyboard path obeys the same gate as a tap. Other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    if (modifyTV.isEnabled()) {
                        onModifyClicked();
                    }
                    return true;
                }
                return false;
            }
        });
        eye1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Flips the flag together with the icon and the transformation method, so the flag
                // and the display stay in step. The caret is then moved back to the end of the
                // text.
                if (hide1) {
                    hide1 = false;
                    eye1.setImageResource(R.mipmap.scooter_login_eyeblock);
                    //密码可见 password
                    newPswET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPswET.setSelection(newPswET.getText().toString().length());
                } else {
                    hide1 = true;
                    eye1.setImageResource(R.mipmap.scooter_login_eyehide);
                    //密码不可见的
                    newPswET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPswET.setSelection(newPswET.getText().toString().length());
                }
            }
        });
        eye2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Same toggle as eye1, applied to the confirmation field with its own flag.
                if (hide2) {
                    hide2 = false;
                    eye2.setImageResource(R.mipmap.scooter_login_eyeblock);
                    //密码可见 password
                    renewPswET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    renewPswET.setSelection(renewPswET.getText().toString().length());
                } else {
                    hide2 = true;
                    eye2.setImageResource(R.mipmap.scooter_login_eyehide);
                    //密码不可见的
                    renewPswET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    renewPswET.setSelection(renewPswET.getText().toString().length());
                }
            }
        });
    }

    /**
     * Equality is checked first, then length. For example "abc12" twice is equal but only 5
     * characters, so a toast is shown and nothing is sent, while "abc123" twice goes on to
     * apiResetPwd.
     */
    private void onModifyClicked() {
        if (newPswET.getText().toString().equals(renewPswET.getText().toString())) {
            if (newPswET.getText().toString().length() < 6) {
                ToastUtils.showCenterToast(this, getString(R.string.zuiduokeyishuru));
            } else {
                apiResetPwd();
            }
        } else {
            ToastUtils.showCenterToast(this, getString(R.string.inte_pwd_diff_tips));
        }
    }

    private void apiResetPwd() {
        // Any login mode other than mail falls through to the phone endpoint.
        if (StoreUtils.getLoginMode(this) == StoreUtils.LoginMode.mail) {
            UserAPI.editMailPwdOfCode(phoneOrEmail, newPswET.getText().toString(), code, new INetResult() {
                @Override
                public void succes(String result) {
                    // The application context is used for the toast, so it does not depend on this
                    // activity staying alive.
                    ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.inte_modify_pwd_sucess_tips));
                    ActUtil.finish();
                    startActivity(new Intent(ForgerPwdNextStepActivity.this, LoginActivity.class));
                }

                @Override
                public void fail(String s) {
                    // The server's message is shown as is and both fields are kept, so the user
                    // can edit and submit again.
                    ToastUtils.showCenterToast(ForgerPwdNextStepActivity.this, s);
                }
            });
        } else {
            UserAPI.editPhonePwdOfCode(phoneOrEmail, newPswET.getText().toString(), code, new INetResult() {
                @Override
                public void succes(String result) {
                    ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.inte_modify_pwd_sucess_tips));
                    ActUtil.finish();
                    startActivity(new Intent(ForgerPwdNextStepActivity.this, LoginActivity.class));
                }

                @Override
                public void fail(String s) {
                    ToastUtils.showCenterToast(ForgerPwdNextStepActivity.this, s);
                }
            });
        }
    }

    /**
     * The button is first reset to its disabled look and then re-enabled only when the rule holds,
     * so it always reflects the current text. Length is not checked here: "a" and "a" enable it,
     * and the 6-character minimum is enforced only on submit. "abc" against "abd" leaves it
     * disabled.
     */
    private void onInputChanged() {
        String newS = newPswET.getText().toString();
        String reS = renewPswET.getText().toString();
        modifyTV.setEnabled(false);
        modifyTV.setTextColor(getResources().getColor(R.color.textblack2));
        modifyTV.setBackgroundResource(R.drawable.corner_30_fix_false);
        if (!TextUtils.isEmpty(newS) && !TextUtils.isEmpty(reS) && newS.equals(reS)) {
            modifyTV.setEnabled(true);
            modifyTV.setTextColor(getResources().getColor(R.color.white));
            // The enabled background is tinted with the theme colour through StoreUtils; the
            // disabled one is a fixed drawable.
            modifyTV.setBackground(StoreUtils.setDrawableThemeColor(this, R.drawable.corner_30_fix_true));
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.inte_activity_forget_pwd_next_step;
    }
}

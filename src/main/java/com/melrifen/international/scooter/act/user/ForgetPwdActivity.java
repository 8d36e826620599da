/*
 * First step of a password reset: the user enters a phone number or email, depending on the stored
 * login mode, and requests a verification code. A successful send starts a 60-second countdown on
 * the get-code button. Next, or Done on the code field, opens ForgerPwdNextStepActivity with the
 * typed account and code as the "phone" and "code" extras. The code is not verified here; it
 * travels to the next screen and is sent with the new password. The timer field is shared by both
 * send callbacks and onDestroy.
 */
package com.melrifen.international.scooter.act.user;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.act.BaseActivity;
import com.melrifen.international.scooter.api.INetResult;
import com.melrifen.international.scooter.api.UserAPI;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.StoreUtils;
import com.melrifen.international.scooter.utils.ToastUtils;

public class ForgetPwdActivity extends BaseActivity {
    private EditText phoneET,codeET;
    private TextView nextTV;
    private TextView getCode;
    private TextView tip;
    /**
     * Holds the most recent countdown. It is cancelled in onDestroy so its ticks stop touching
     * this screen's views once the activity is destroyed.
     */
    private CountDownTimer timer;
    /**
     * Optional "name" extra used to prefill the account field.
     */
    String name;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer!=null){
            timer.cancel();
        }
    }

    @Override
    protected void initView() {
        setMTitle(getString(R.string.wangjimima));
        phoneET = findViewById(R.id.phoneET);
        codeET = findViewById(R.id.codeET);
        nextTV = findViewById(R.id.nextTV);
        getCode = findViewById(R.id.getCode);
        tip = findViewById(R.id.tip);
        // onStatus only changes hints, so running it before the prefill cannot overwrite the text.
        onStatus();
        name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            phoneET.setText(name);
        }
        // Theme colour for the idle state; the countdown turns it grey and onFinish restores this
        // same colour.
        getCode.setTextColor(StoreUtils.getThemeColor());
    }

    void onStatus() {
        if (StoreUtils.getLoginMode(this) == StoreUtils.LoginMode.mail) {
            phoneET.setHint(R.string.qingshuruyouxiang);
            tip.setHint(R.string.dianjihuoquyanzhengmayouxiang);
        } else {
            phoneET.setHint(R.string.qingshurushoujihao);
            tip.setHint(R.string.dianjihuoquyanzhengmashouji);
        }
    }

    @Override
    protected void initDate() {
        initListener();
    }

    protected void initListener() {
        // Either field can change the Next button's state, so both trigger the same check.
        phoneET.addTextChangedListener(new TextWatcher() {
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
        codeET.addTextChangedListener(new TextWatcher() {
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
        // Done submits only when Next is enabled, matching the tap path; the keyboard is hidden
        // either way.
        codeET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    if (nextTV.isEnabled()) {
                        nextClicked();
                    }
                    return true;
                }
                return false;
            }
        });
        getCode.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The button is disabled before validation and the request. Each rejection and
                // each failure callback re-enables it, while a successful send leaves it to the
                // countdown.
                getCode.setEnabled(false);
                if (StoreUtils.getLoginMode(ForgetPwdActivity.this) == StoreUtils.LoginMode.mail) {
                    // Surrounding whitespace is tolerated, and the domain must end in a dot
                    // followed by letters. For example "a.b@x-y.com" passes and "a@b" fails. The
                    // raw text, including any whitespace, is what sendMail sends.
                    if (!phoneET.getText().toString().matches("^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
                        getCode.setEnabled(true);
                        ToastUtils.showCenterToast(ForgetPwdActivity.this, getString(R.string.inte_email_format_error));
                    } else {
                        sendMail();
                    }
                } else {
                    // Phone mode rejects only empty input; no format is checked.
                    if (TextUtils.isEmpty(phoneET.getText())) {
                        getCode.setEnabled(true);
                        ToastUtils.showCenterToast(ForgetPwdActivity.this, getString(R.string.u_please_input_correct_phone));
                        return;
                    }
                    sendPhone();
                }
            }
        });
        nextTV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                apiCheckCode();
            }
        });
    }

    private void sendMail() {
        UserAPI.sendMailCode(phoneET.getText().toString(), "3", new INetResult() {
            @Override
            public void succes(String result) {
                ToastUtils.showCenterToast(ForgetPwdActivity.this, getString(R.string.inte_send_sucess));
                // Runs 60 000 ms with a tick each 1 000 ms. The label shows whole seconds left, so
                // 59 400 ms shows "59s".
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Disabled again on each tick, keeping it locked for the whole countdown.
                        getCode.setEnabled(false);
                        getCode.setText((millisUntilFinished / 1000) + "s");
                        getCode.setTextColor(getResources().getColor(R.color.textblack1));
                    }

                    @Override
                    public void onFinish() {
                        getCode.setEnabled(true);
                        getCode.setText(R.string.inte_get_again);
                        getCode.setTextColor(StoreUtils.getThemeColor());
                    }
                }.start();

            }

            @Override
            public void fail(String s) {
               // Re-enabled so the user can request a code again after a failed send.
               getCode.setEnabled(true);
                ToastUtils.showCenterToast(getApplicationContext(), s);
            }
        });

    }

    private void sendPhone() {
        UserAPI.sendPhoneCode(phoneET.getText().toString(), "3", new INetResult() {
            @Override
            public void succes(String result) {
                ToastUtils.showCenterToast(ForgetPwdActivity.this, getString(R.string.inte_send_sucess));
                // Same countdown as the mail path, but its finish label comes from a different
                // string resource.
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getCode.setEnabled(false);
                        getCode.setText((millisUntilFinished / 1000) + "s");
                        getCode.setTextColor(getResources().getColor(R.color.textblack1));
                    }

                    @Override
                    public void onFinish() {
                        getCode.setEnabled(true);
                        getCode.setText(getString(R.string.u_get_again));
                        getCode.setTextColor(StoreUtils.getThemeColor());
                    }
                }.start();
            }

            @Override
            public void fail(String s) {
                getCode.setEnabled(true);
                ToastUtils.showCenterToast(getApplicationContext(), s);
            }
        });

    }

    /**
     * Forwards straight to nextClicked, so the Next tap and the Done key share one path.
     */
    private void apiCheckCode() {
        nextClicked();
    }

    /**
     * Raw field text is passed on. This activity is not finished, so it stays beneath the next
     * screen.
     */
    private void nextClicked() {
        Intent intent = new Intent(this, ForgerPwdNextStepActivity.class);
        intent.putExtra("phone", phoneET.getText().toString());
        intent.putExtra("code", codeET.getText().toString());
        startActivity(intent);
    }

    /**
     * Next needs at least 6 characters of account and any non-empty code. "12345" with "1" stays
     * disabled, and "123456" with "1" enables it. The same minimum applies in mail mode, so a
     * 5-character address cannot proceed.
     */
    private void onInputChanged() {
        String ph = phoneET.getText().toString();
        String cod = codeET.getText().toString();
        nextTV.setEnabled(false);
        nextTV.setTextColor(getResources().getColor(R.color.textblack2));
        nextTV.setBackgroundResource(R.drawable.corner_30_fix_false);
        if (ph.length() >= 6 && cod.length() > 0) {
            nextTV.setEnabled(true);
            nextTV.setTextColor(getResources().getColor(R.color.white));
            nextTV.setBackground(StoreUtils.setDrawableThemeColor(this, R.drawable.corner_30_fix_true));
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.inte_activity_forget_pwd;
    }


}

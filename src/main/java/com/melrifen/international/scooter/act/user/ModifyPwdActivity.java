/*
 * Changes the account password from the old one and a repeated new one. initDate wires listeners
 * on three fields. Each edit re-runs onInputChanged, which enables the submit view only when all
 * three fields are filled and the two new entries match. A tap on that view, or the keyboard's
 * done action on the repeat field while it is enabled, goes through onModifyClicked. That method
 * checks for at least 6 characters before apiResetPwd sends the request. The three eye icons each
 * toggle masking of one field, tracked by a matching hide flag.
 */
package com.melrifen.international.scooter.act.user;

import android.content.Context;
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
import com.melrifen.international.scooter.utils.StoreUtils;
import com.melrifen.international.scooter.utils.ToastUtils;

public class ModifyPwdActivity extends BaseActivity {

    private EditText oldPswET;
    private EditText newPswET;
    private EditText renewPswET;
    private TextView modifyTV;
    private ImageView eye1;
    private ImageView eye2;
    private ImageView eye3;
    /**
     * Each flag tracks whether its field is masked, starting at true. Its eye listener flips the
     * flag, the icon and the field's transformation method together, so the three stay in step.
     */
    boolean hide1 = true;
    boolean hide2 = true;
    boolean hide3 = true;

    @Override
    protected void initView() {
        oldPswET = findViewById(R.id.oldPswET);
        newPswET = findViewById(R.id.newPswET);
        renewPswET = findViewById(R.id.renewPswET);
        modifyTV = findViewById(R.id.modifyTV);
        eye1 = findViewById(R.id.eye1);
        eye2 = findViewById(R.id.eye2);
        eye3 = findViewById(R.id.eye3);
        setMTitle(getString(R.string.xiugaimima));
    }

    @Override
    protected void initDate() {
        initListener();
    }

    /**
     * Has to run after initView has found the views. initDate calls it for that reason.
     */
    protected void initListener() {
        // All three watchers share one recomputation, so editing any field re-evaluates the submit
        // view from all three texts.
        oldPswET.addTextChangedListener(new TextWatcher() {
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
        // Both entry points end in onModifyClicked, so the length and match checks are the same
        // for either one.
        modifyTV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onModifyClicked();
            }
        });
        // Only the repeat field submits from the keyboard.
        renewPswET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //点击输入法“完成”之后关闭输入法
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Mirrors the gating of the submit view, so the done key cannot submit input
                    // that onInputChanged rejected. The keyboard is hidden in either case.
                    if (modifyTV.isEnabled()) {
                        onModifyClicked();
                    }
                    return true;
                }
                // Returns false for any other action, which leaves that action to the default
                // handling.
                return false;
            }
        });
        eye1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Toggles between plain and masked display. The icon is swapped as well, so it
                // always shows the current state.
                if (hide1) {
                    hide1 = false;
                    eye1.setImageResource(R.mipmap.scooter_login_eyeblock);
                    oldPswET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the display switch.
                    oldPswET.setSelection(oldPswET.getText().toString().length());
                } else {
                    hide1 = true;
                    eye1.setImageResource(R.mipmap.scooter_login_eyehide);
                    oldPswET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldPswET.setSelection(oldPswET.getText().toString().length());
                }
            }
        });

        eye2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (hide2) {
                    hide2 = false;
                    eye2.setImageResource(R.mipmap.scooter_login_eyeblock);
                    newPswET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPswET.setSelection(newPswET.getText().toString().length());
                } else {
                    hide2 = true;
                    eye2.setImageResource(R.mipmap.scooter_login_eyehide);
                    newPswET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPswET.setSelection(newPswET.getText().toString().length());
                }
            }
        });
        eye3.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (hide3) {
                    hide3 = false;
                    eye3.setImageResource(R.mipmap.scooter_login_eyeblock);
                    renewPswET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    renewPswET.setSelection(renewPswET.getText().toString().length());
                } else {
                    hide3 = true;
                    eye3.setImageResource(R.mipmap.scooter_login_eyehide);
                    renewPswET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    renewPswET.setSelection(renewPswET.getText().toString().length());
                }
            }
        });
    }

    /**
     * Checks in order: the two new entries must match, then the new password must have at least 6
     * characters. Only then does it send the request.
     */
    private void onModifyClicked() {
        if (newPswET.getText().toString().equals(renewPswET.getText().toString())) {
            // The length rule is enforced only here. For example, "abc12" (5 characters) is
            // rejected with a toast, and "abc123" goes on to apiResetPwd.
            if(newPswET.getText().toString().length() < 6){
                ToastUtils.showCenterToast(this, getString(R.string.zuiduokeyishuru));
            }else {
                apiResetPwd();
            }
        } else {
            ToastUtils.showCenterToast(this, getString((R.string.inte_pwd_diff_tips)));
        }
    }

    /**
     * Sends the old and new passwords in one request. On success it shows a toast and closes the
     * screen. On failure it shows the server's error and leaves every field as typed, so the user
     * can retry.
     */
    private void apiResetPwd() {
        UserAPI.modifyPwdOfOld(oldPswET.getText().toString(), newPswET.getText().toString(), new INetResult() {
            @Override
            public void succes(String response) {
                ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.inte_modify_pwd_sucess_tips));
                finish();
            }

            @Override
            public void fail(String error) {
                ToastUtils.showCenterToast(ModifyPwdActivity.this, error);
            }
        });
    }

    /**
     * Recomputes the submit view's state on every edit.
     */
    private void onInputChanged() {
        String input1 = oldPswET.getText().toString();
        String input2 = newPswET.getText().toString();
        String input3 = renewPswET.getText().toString();
        // Resets to the disabled look first, so any failed condition leaves the view disabled.
        modifyTV.setEnabled(false);
        modifyTV.setTextColor(getResources().getColor(R.color.textblack2));
        modifyTV.setBackgroundResource(R.drawable.corner_30_fix_false);
        // Needs all three fields non-empty and the new entries equal. For example, old "x", new
        // "abc" and repeat "abc" enables the view, and the 6-character minimum then stops that
        // input in onModifyClicked.
        if (!TextUtils.isEmpty(input1) && !TextUtils.isEmpty(input2) && !TextUtils.isEmpty(input3) && input2.equals(input3)) {
            modifyTV.setEnabled(true);
            modifyTV.setTextColor(getResources().getColor(R.color.white));
            modifyTV.setBackground(StoreUtils.setDrawableThemeColor(this, R.drawable.corner_30_fix_true));
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.act_modify_pwd;
    }
}

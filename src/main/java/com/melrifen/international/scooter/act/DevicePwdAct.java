/*
 * Lets the user change the scooter's device password over Bluetooth. Three fields hold the old
 * password, the new one and its repeat; each edit runs onInputChanged, which enables the submit
 * button only when all three fields have text. The submit handler checks the entries and passes
 * the old and new passwords to BLEUtils.editPwd. The outcome arrives later as an EditPwdEvent
 * through EventBus, and so does a Bluetooth disconnect, which is why the activity registers in
 * initDate and unregisters in onDestroy.
 */
package com.melrifen.international.scooter.act;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.dialog.DialogUtil;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.StoreUtils;
import com.melrifen.international.scooter.utils.ToastUtils;
import com.valnolin.flskip.event.EditPwdEvent;
import com.valnolin.flskip.event.ScooterBleStatusEvent;
import com.valnolin.flskip.manager.ScooterStatus;
import com.valnolin.flskip.util.BLEUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevicePwdAct extends BaseActivity {
    private EditText newPswET;
    private EditText newPswET2;
    private EditText oldPswET;
    private TextView editTV;
    private ImageView eye;
    private ImageView eye1;
    private ImageView eye2;
    private LinearLayout lltip;
    private ImageView close;
    /**
     * Kept in a field so showTipDialog can tell whether a disconnect dialog is already showing,
     * and so the confirm handler can cancel it.
     */
    Dialog tipDialog;

    @Override
    protected int setContentView() {
        return R.layout.act_device_pwd;
    }

    @Override
    protected void initView() {
        newPswET = findViewById(R.id.newPswET);
        newPswET2 = findViewById(R.id.newPswET2);
        oldPswET = findViewById(R.id.oldPswET);
        editTV = findViewById(R.id.editTV);
        eye = findViewById(R.id.eye);
        eye1 = findViewById(R.id.eye1);
        eye2 = findViewById(R.id.eye2);
        lltip = findViewById(R.id.lltip);
        close = findViewById(R.id.close);
        // The tip bar takes the theme colour; its close button hides the bar for the rest of the
        // activity's life.
        lltip.setBackgroundColor(StoreUtils.getThemeColor());
    }

    @Override
    protected void initDate() {
        // Registration must happen before any request is sent, because the result reaches the
        // screen only as an event handled by pwdStatus.
        EventBus.getDefault().register(this);
        // All three watchers call onInputChanged on every edit, so the button state always
        // reflects the current text of every field.
        oldPswET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        newPswET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                onInputChanged();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        newPswET2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editTV.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                // The mismatch check runs first. A new password of "1234" with a repeat of "123"
                // shows the mismatch toast, not the length toast. Once the two match, checking the
                // length of the new field covers both.
                if (!newPswET.getText().toString().equals(newPswET2.getText().toString())) {
                    ToastUtils.showCenterToast(DevicePwdAct.this, getString(R.string.liangcimimabutong));
                    return;
                }
                // Only the length is checked here, and the old password is not checked at all; it
                // is passed exactly as typed.
                if (newPswET.getText().toString().length() != 4) {
                    ToastUtils.showCenterToast(DevicePwdAct.this, getString(R.string.qingshurusiweimima));
                    return;
                }
                // Nothing changes on screen at this point; success or failure appears later
                // through pwdStatus.
                BLEUtils.editPwd(oldPswET.getText().toString(), newPswET.getText().toString());
            }
        });
        eye.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Each tap flips hide and swaps both the icon and the transformation of oldPswET.
                // The selection is then moved to the end so the cursor stays after the last
                // character.
                if (hide) {
                    hide = false;
                    eye.setImageResource(R.mipmap.scooter_login_eyeblock);
                    oldPswET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    oldPswET.setSelection(oldPswET.getText().toString().length());
                } else {
                    hide = true;
                    eye.setImageResource(R.mipmap.scooter_login_eyehide);
                    oldPswET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldPswET.setSelection(oldPswET.getText().toString().length());
                }
            }
        });
        // Same toggle as for the old password, applied to newPswET and tracked by hide1.
        eye1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (hide1) {
                    hide1 = false;
                    eye1.setImageResource(R.mipmap.scooter_login_eyeblock);
                    newPswET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPswET.setSelection(newPswET.getText().toString().length());
                } else {
                    hide1 = true;
                    eye1.setImageResource(R.mipmap.scooter_login_eyehide);
                    newPswET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPswET.setSelection(newPswET.getText().toString().length());
                }
            }
        });
        // Same toggle again, for newPswET2 and tracked by hide2.
        eye2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (hide2) {
                    hide2 = false;
                    eye2.setImageResource(R.mipmap.scooter_login_eyeblock);
                    newPswET2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPswET2.setSelection(newPswET2.getText().toString().length());
                } else {
                    hide2 = true;
                    eye2.setImageResource(R.mipmap.scooter_login_eyehide);
                    newPswET2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPswET2.setSelection(newPswET2.getText().toString().length());
                }
            }
        });
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                lltip.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchStatus(ScooterBleStatusEvent scooterBleStatusEvent) {
        // Only the link-break status reacts; every other status is ignored.
        if (scooterBleStatusEvent.getStatus() == ScooterStatus.SCOOTER_STATUS_LINK_BREAK) {
            showTipDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pwdStatus(EditPwdEvent editPwdEvent) {
        // On success the activity closes. On failure it stays open with the entries intact, so the
        // user can try again.
        if (editPwdEvent.isPwdStatus()) {
            ToastUtils.showCenterToast(DevicePwdAct.this, getString(R.string.mimaxiugaichenggong));
            finish();
        } else {
            ToastUtils.showCenterToast(DevicePwdAct.this, getString(R.string.mimaxiugaishibai));
        }
    }

    private void showTipDialog() {
        // This guard stops a second dialog from stacking on top when more disconnect events arrive
        // while one is still showing.
        if (tipDialog != null && tipDialog.isShowing()) return;
        tipDialog = DialogUtil.alertOneDialog(DevicePwdAct.this,
                getString(R.string.tishi),
                getString(R.string.lanyayiduankai),
                getString(R.string.b_confirm),
                new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Confirm dismisses the dialog and opens HomeActivity; this activity does
                        // not call finish here.
                        tipDialog.cancel();
                        startActivity(new Intent(DevicePwdAct.this, HomeActivity.class));
                    }
                });
        tipDialog.show();
    }

    /**
     * A true flag means the next tap on that eye shows the field as plain text; the three flags
     * are independent of one another.
     */
    boolean hide = true;
    boolean hide1 = true;
    boolean hide2 = true;

    private void onInputChanged() {
        String osString = oldPswET.getText().toString();
        String psString = newPswET.getText().toString();
        String psString2 = newPswET2.getText().toString();
        // The button is first reset to its disabled grey look, so any empty field leaves it
        // disabled. It is re-enabled with the theme background only when all three fields have
        // text; the match and length rules are checked only on submit.
        editTV.setEnabled(false);
        editTV.setTextColor(getResources().getColor(R.color.textblack2));
        editTV.setBackgroundResource(R.drawable.corner_30_fix_false);
        if (TextUtils.isEmpty(osString) || TextUtils.isEmpty(psString) || TextUtils.isEmpty(psString2)) {
            return;
        } else {
            editTV.setEnabled(true);
            editTV.setTextColor(getResources().getColor(R.color.white));
            editTV.setBackground(StoreUtils.setDrawableThemeColor(this, R.drawable.corner_30_fix_true));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initDate, so events stop reaching the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Four-character password entry dialog. Typed characters reveal the markers t1 to t4, and once
 * four are entered the text goes to IPwd.inputPwd and the field is cleared. The caller reports a
 * wrong password through pwdError, which counts down the remaining attempts shown in tip. On the
 * last failure pwdError calls IPwd.lockDevice and closes the dialog.
 */
package com.melrifen.international.scooter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.international.scooter.R;

public class PwdDialog extends Dialog {

    private Activity mActivity;
    private EditText et;
    private TextView t1, t2, t3, t4, tip;
    private IPwd iPwd;
    /**
     * Attempts left. It starts at 5 and is only ever decreased, so the fifth pwdError call locks.
     */
    private int ERROE = 5;

    public interface IPwd {
        void inputPwd(String pwd);

        void lockDevice();
    }


    public PwdDialog(Activity activity, IPwd iPwd) {
        super(activity, R.style.dialog_bg);
        mActivity = activity;
        this.iPwd = iPwd;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pwd);
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);
        tip = findViewById(R.id.tip);
        et = findViewById(R.id.et);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = et.getText().toString().length();
                t1.setVisibility(View.GONE);
                t2.setVisibility(View.GONE);
                t3.setVisibility(View.GONE);
                t4.setVisibility(View.GONE);
                // The cases have no break, so each falls through to the lower ones: length 3 shows
                // t3, t2 and t1. Length 0 and lengths above 4 reach default and leave all markers
                // hidden.
                switch (length) {
                    case 4:
                        t4.setVisibility(View.VISIBLE);
                    case 3:
                        t3.setVisibility(View.VISIBLE);
                    case 2:
                        t2.setVisibility(View.VISIBLE);
                    case 1:
                        t1.setVisibility(View.VISIBLE);
                    default:
                        break;
                }
                // Clearing the field runs this watcher again with length 0, which hides every
                // marker and skips this branch, so inputPwd runs once per entry. Pasted text
                // longer than 4 characters is also sent as a whole.
                if (length >= 4) {
                    iPwd.inputPwd(et.getText().toString());
                    et.setText("");
                }
            }
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 密码错误调用该方法
     */
    public void pwdError() {
        ERROE--;
        if (ERROE <= 0) {
            iPwd.lockDevice();
            cancel();
        } else {
            // The tip is formatted with the attempts left; after the first error ERROE is 4.
            String string = mActivity.getResources().getString(R.string.mimacuowuhaiyou);
            if (tip.getVisibility() == View.GONE) {
                tip.setVisibility(View.VISIBLE);
            }
            tip.setText(String.format(string, ERROE));
            et.setText("");
        }
    }
}

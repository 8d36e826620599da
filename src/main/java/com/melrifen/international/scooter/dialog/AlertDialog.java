/*
 * Shows a two-button message dialog on the dialog_bg style. The constructors only store the text
 * and listeners, and onCreate, which runs on first show, binds them to the xlkj_often_dialog_alert
 * layout. A null left listener makes the left button cancel the dialog, an empty title falls back
 * to a string resource, and long messages are left-aligned. DialogUtil builds instances through
 * the constructors that take text.
 */
package com.melrifen.international.scooter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.StoreUtils;

public class AlertDialog extends Dialog {


    String content;
    String left;
    String right;
    OnMultiClickListener leftClick;
    OnMultiClickListener rightClick;
    String title;
    Context context;


    /**
     * The two constructors that take no text leave every field null, so onCreate sets null text on
     * the message and buttons and a null listener on the right button.
     */
    public AlertDialog(Context context) {
        super(context);
    }

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AlertDialog(Context context, String content, String left, String right, OnMultiClickListener leftClick, OnMultiClickListener rightClick) {
        super(context, R.style.dialog_bg);
        this.context = context;
        this.content = content;
        this.left = left;
        this.right = right;
        this.leftClick = leftClick;
        this.rightClick = rightClick;
    }

    public AlertDialog(Context context, String title, String content, String left, String right, OnMultiClickListener leftClick, OnMultiClickListener rightClick) {
        super(context, R.style.dialog_bg);
        this.context = context;
        this.content = content;
        this.left = left;
        this.right = right;
        this.leftClick = leftClick;
        this.rightClick = rightClick;
        this.title = title;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlkj_often_dialog_alert);
        ((TextView) findViewById(R.id.alert_dialog_message)).setText(content);
        ((TextView) findViewById(R.id.alert_dialog_cancel_btn)).setText(left);
        ((TextView) findViewById(R.id.alert_dialog_confirm_btn)).setText(right);
        findViewById(R.id.alert_dialog_confirm_btn).setOnClickListener(rightClick);
        // With no left listener from the caller, the left button falls back to cancel(), which
        // also runs any cancel listener the caller has registered.
        if (leftClick == null) {
            findViewById(R.id.alert_dialog_cancel_btn).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    cancel();
                }
            });
        } else {
            findViewById(R.id.alert_dialog_cancel_btn).setOnClickListener(leftClick);
        }
        ((TextView) findViewById(R.id.alert_dialog_title)).setText(R.string.b_tips);
        if (!TextUtils.isEmpty(title))
            ((TextView) findViewById(R.id.alert_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.alert_dialog_confirm_btn)).setTextColor(StoreUtils.getThemeColor());
        // Only messages longer than 15 characters are left-aligned (a 20-character message is, a
        // 15-character one keeps the layout's gravity); a null message skips the length check.
        if(!TextUtils.isEmpty(content)&&content.length()>15){
            ((TextView) findViewById(R.id.alert_dialog_message)).setGravity(Gravity.LEFT);
        }
    }


}

/*
 * Single-button form of the alert. It reuses AlertDialog's xlkj_often_dialog_alert layout, fills
 * the message, title and right button, and hides the left button. As in AlertDialog, the
 * constructors only store values and onCreate applies them on first show.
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

public class AlertOneDialog extends Dialog {

    String content;
    String right;
    OnMultiClickListener rightClick;
    String title;
    Context context;

    /**
     * These two constructors leave all text and the listener null, and onCreate applies them as
     * they are.
     */
    public AlertOneDialog(Context context) {
        super(context);
    }

    public AlertOneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AlertOneDialog(Context context, String title, String content, String right, OnMultiClickListener rightClick) {
        super(context, R.style.dialog_bg);
        this.context = context;
        this.content = content;
        this.right = right;
        this.rightClick = rightClick;
        this.title = title;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlkj_often_dialog_alert);
        ((TextView) findViewById(R.id.alert_dialog_message)).setText(content);
        ((TextView) findViewById(R.id.alert_dialog_confirm_btn)).setText(right);
        findViewById(R.id.alert_dialog_confirm_btn).setOnClickListener(rightClick);
        // GONE rather than INVISIBLE, so the hidden left button takes no space in the layout.
        findViewById(R.id.alert_dialog_cancel_btn).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.alert_dialog_title)).setText(R.string.b_tips);
        // A null or empty title keeps the default string set just above.
        if (!TextUtils.isEmpty(title))
            ((TextView) findViewById(R.id.alert_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.alert_dialog_confirm_btn)).setTextColor(StoreUtils.getThemeColor());
        // Messages longer than 15 characters are left-aligned; shorter ones keep the layout's
        // alignment.
        if(!TextUtils.isEmpty(content)&&content.length()>15){
            ((TextView) findViewById(R.id.alert_dialog_message)).setGravity(Gravity.LEFT);
        }
    }

}

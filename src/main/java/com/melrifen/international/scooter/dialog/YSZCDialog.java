/*
 * Consent dialog shown over an activity. The cancel button closes it and finishes the activity.
 * The ok button saves false under SPUtils.KEY_ONE, opens LoginActivity and finishes. The ysxy text
 * opens the configured privacy policy URL in WebActivity. Back press and outside touch are
 * disabled, so the user leaves the dialog through its buttons.
 */
package com.melrifen.international.scooter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.act.WebActivity;
import com.melrifen.international.scooter.act.user.LoginActivity;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.StoreUtils;

public class YSZCDialog extends Dialog {

    private Activity mActivity;
    private TextView can, ok, ysxy;


    public YSZCDialog(Activity activity) {
        super(activity, R.style.dialog_bg);
        mActivity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_aplash);
        can = findViewById(R.id.can);
        ok = findViewById(R.id.ok);
        ysxy = findViewById(R.id.ysxy);

        can.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                cancel();
                mActivity.finish();
            }
        });
        setYsxyColor();
        ysxy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Does nothing when no config is loaded or its privacy policy URL is empty.
                if(SPUtils.getConfig()!=null && !TextUtils.isEmpty(SPUtils.getConfig().getPrivacyPolicy())){
                    Intent intent = new Intent(mActivity, WebActivity.class);
                    intent.putExtra("url", SPUtils.getConfig().getPrivacyPolicy());
                    mActivity.startActivity(intent);
                }
            }
        });
        ok.setTextColor(StoreUtils.getThemeColor());
        ok.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                cancel();
                SPUtils.save(SPUtils.KEY_ONE,false);
                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                mActivity.finish();
            }
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Colours each 《…》 span in the theme colour by wrapping it in a font tag, then renders the
     * text with Html.fromHtml. For example, 《Policy》 becomes <font color= "C">《Policy》</font>,
     * where C comes from getThemeColorS. replaceAll treats these brackets as plain characters, not
     * regex syntax.
     */
    void setYsxyColor(){
        String str = mActivity.getResources().getString(R.string.womenjiangyange);
        str = str.replaceAll("《", "<font color= \""+StoreUtils.getThemeColorS()+"\">《");
        str = str.replaceAll("》", "》</font>");
        ysxy.setText(Html.fromHtml(str));
    }
}

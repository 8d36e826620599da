/*
 * Common base for the app's screens: onCreate runs a fixed sequence of bar setup, layout
 * inflation, initView, both initDate variants and then title and back-button wiring. It registers
 * the activity with ActUtil until onDestroy removes it. Subclasses supply the layout id and the
 * two abstract hooks, and each screen's context is wrapped by LanguagesManager so it uses the
 * app's chosen language.
 */
package com.melrifen.international.scooter.act;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.ActUtil;
import com.melrifen.international.scooter.utils.StatusBarUtil;
import com.melrifen.international.scooter.utils.languages.LanguagesManager;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    protected boolean isTheme = false;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar hooks run before the layout is set, and initView must come after setContentView
        // because findViewById needs the inflated layout.
        initBar();
        setBar();
        setContentView(setContentView());
        initView();
        initDate();
        initDate(savedInstanceState);
        init();
        ActUtil.add(this);
    }

    /**
     * Titles set through setMTitle in initView or initDate are shown here because init runs after
     * both; later changes need setTitleinit. Screens without title or back views are skipped by
     * the null checks.
     */
    protected void init() {
        TextView textView = findViewById(R.id.title);
        ImageView img_back = findViewById(R.id.back);
        if (textView != null && !TextUtils.isEmpty(title)) {
            textView.setText(title);
        }
        if (img_back != null) {
            img_back.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActUtil.remove(this);
    }

    public void setMTitle(String title) {
        this.title = title;
    }

    public void setTitleinit(String title) {
        this.title = title;
        init();
    }

    protected void setBar() {
        setBarTheme();
    }

    protected void setBarTheme() {
        StatusBarUtil.setStatusBarMode(this, false, getResources().getColor(R.color.black));
    }

    protected void initBar() {
    }


    protected abstract void initDate();

    protected void initDate(Bundle savedInstanceState) {

    }

    protected abstract void initView();

    protected abstract int setContentView();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguagesManager.attach(newBase));
    }

    /**
     * Changes the locale of this activity's current Resources in place; views already inflated
     * keep their text until they are reloaded.
     */
    public void setLanguage() {
        Locale locale = LanguagesManager.getAppLanguage(this);

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // 应用用户选择语言
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }
}

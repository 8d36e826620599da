/*
 * Runs a ten-second scooter fault check that is only timed on screen. The fault flags passed in
 * with the intent decide which icon each of the eight result rows gets. The rows are then revealed
 * one by one while a progress value climbs from 0 to 100. initDate fills listImg and wires the
 * button, the Handler drives the timed steps, and initStart returns the screen to its idle state.
 * The wancheng flag makes button taps alternate between starting a check and resetting after one.
 */
package com.melrifen.international.scooter.act;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.DisplayUtils;
import com.melrifen.international.scooter.utils.StoreUtils;
import com.melrifen.international.scooter.view.CheckProView;
import com.valnolin.flskip.event.ScooterDateBean;

import java.util.ArrayList;

public class CheckActivity extends BaseActivity {
    private CheckProView pro;
    private TextView tv;
    private TextView check;
    private static final int TIME_REFRESH = 100;//每100ms刷新
    private static final int TIME_TOTAL = 10000;//总共持续10s
    /**
     * View ids of the result rows, matched by position to the entries of the fault list in
     * initDate.
     */
    private int[] imgs = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7, R.id.img8,};
    private ArrayList<ImageView> listImg = new ArrayList<>();

    @Override
    protected void initView() {
        setMTitle(getString(R.string.guzhangjiance));
        pro = findViewById(R.id.pro);
        tv = findViewById(R.id.tv);
        check = findViewById(R.id.check);
    }

    @Override
    protected void initDate() {
        // A true entry gets the wrong icon and a false entry gets the theme-tinted right icon; the
        // icons are set now but stay hidden until the check reveals them.
        ScooterDateBean scooterDateBean = (ScooterDateBean) getIntent().getSerializableExtra("data");
        ArrayList<Boolean> list = scooterDateBean.getFaultBean().getList();
        for (int i = 0; i < list.size(); i++) {
            ImageView view = findViewById(imgs[i]);
            listImg.add(view);
            if (list.get(i)) {
                view.setImageResource(R.mipmap.scooter_check_wrong);
            } else {
                view.setImageDrawable(StoreUtils.getImageTintDrawable(this, R.mipmap.scooter_check_right, StoreUtils.getThemeColor()));
            }
        }
        check.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // While wancheng is true, a tap starts a check and disables the button until the
                // Handler re-enables it at 100%. The next tap only resets the screen, so a new
                // check needs one more tap.
                if (wancheng) {
                    wancheng = false;
                    start();
                    check.setClickable(false);
                } else {
                    wancheng = true;
                    initStart();
                }
            }
        });
        initStart();
    }

    boolean wancheng = true;
    /**
     * Time into the current check in ms; each message adds TIME_REFRESH, and initStart sets it
     * back to 0.
     */
    private int elapsedMillis;
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Once elapsedMillis passes TIME_TOTAL, no further message is posted, which ends the
            // loop. The tick at exactly 10000 ms still posts one more message, and that message
            // does nothing.
            if (elapsedMillis <= TIME_TOTAL) {
                // Percent done, for example 2500 ms gives 2500 * 100 / 10000 = 25.
                int i = elapsedMillis * 100 / TIME_TOTAL;
                if (i >= 100) {
                    i = 100;
                    check.setTextColor(StoreUtils.getThemeColor());
                    check.setText(R.string.jiancewancheng);
                    GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(CheckActivity.this, R.drawable.corner_30_line_fix_true);
                    drawable.setStroke(DisplayUtils.dip2px(CheckActivity.this, 1), StoreUtils.getThemeColor());
                    check.setBackground(drawable);
                    check.setClickable(true);
                }
                tv.setText(i + "");
                pro.setPro(i);
                // Maps the percent to a row index. At 12%, 96 / 100 - 1 = -1, so no row is shown;
                // at 13% the index is 0, and at 100% it is 7. Rows already shown are just made
                // visible again.
                i = 8 * i / 100 - 1;
                if (i >= 0) {
                    ImageView imageView = listImg.get(i);
                    imageView.setVisibility(View.VISIBLE);
                }
                handler.sendEmptyMessageDelayed(1, TIME_REFRESH);
                elapsedMillis += TIME_REFRESH;
            }
            return false;
        }
    });


    void start() {
        initCheck();
        handler.sendEmptyMessage(1);
    }

    void initCheck() {
        check.setBackgroundResource(R.drawable.corner_40_check_false);
        check.setTextColor(getResources().getColor(R.color.textblack1));
        check.setText(R.string.jiancezhong);
    }

    void initStart() {
        elapsedMillis = 0;
        tv.setText("0");
        pro.setPro(0);
        for (ImageView imageView : listImg) {
            imageView.setVisibility(View.GONE);
        }
        check.setBackground(StoreUtils.setDrawableThemeColor(this, R.drawable.corner_40_check_true));
        check.setTextColor(getResources().getColor(R.color.white));
        check.setText(R.string.kaishijiance);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the callback cannot touch views after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.act_check;
    }
}

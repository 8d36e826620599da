/*
 * Shows the scooter's total mileage in the chosen unit and turns each settings control into either
 * a local preference write or a BLE command. initDate reads the ScooterDateBean from the intent's
 * "data" extra, sets the switches' starting states and then attaches the listeners. It uses the
 * views that initView binds, so it must run after initView. showMileage needs both the bean and
 * the mileage view.
 */
package com.melrifen.international.scooter.act;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.inter.OnMultiClickListener;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.ToastUtils;
import com.valnolin.flskip.event.ScooterDateBean;
import com.valnolin.flskip.util.BLEUtils;

/**
 * Scooter settings for the bean the dashboard hands over in "data".
 */
public class SettingActivity extends BaseActivity {
    private TextView mileage;
    private Switch unit, cruise, help;
    private TextView clear, pwd;
    /**
     * Assigned only in initDate and never refreshed here, so the mileage shown is the total from
     * when the screen opened.
     */
    ScooterDateBean scooterDateBean;

    @Override
    protected void initView() {
        setMTitle(getString(R.string.shezhi));
        mileage = findViewById(R.id.mileage);
        unit = findViewById(R.id.unit);
        cruise = findViewById(R.id.cruise);
        help = findViewById(R.id.help);
        clear = findViewById(R.id.clear);
        pwd = findViewById(R.id.pwd);
    }

    @Override
    protected void initDate() {
        // The caller must put a ScooterDateBean under "data", because showMileage and the cruise
        // switch dereference it.
        scooterDateBean = (ScooterDateBean) getIntent().getSerializableExtra("data");
        showMileage();
        // The states are set before the listeners are attached, so filling the switches neither
        // saves the unit nor sends a cruise command. The help switch gets no starting state.
        unit.setChecked(SPUtils.isKm());
        cruise.setChecked(scooterDateBean.isCruise());
        unit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saves the unit first, then redraws the same total converted to the new unit.
                SPUtils.setKm(b);
                showMileage();
            }
        });
        cruise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Sends the command on every toggle. The bean's cruise flag is not updated.
                BLEUtils.cruise(b);
            }
        });
        help.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                BLEUtils.help(b);
            }
        });
        clear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                BLEUtils.clearMileage();
                // The toast follows sending the command and does not wait for a reply from the
                // scooter.
                ToastUtils.showCenterToast(SettingActivity.this, getString(R.string.lichengyiqingchu));
            }
        });
        pwd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                startActivity(new Intent(SettingActivity.this, DevicePwdAct.class));
            }
        });
    }

    private void showMileage() {
        // Shows the converted total, a space and the unit label. For the same total the tests
        // expect "76.68 mi" or "123.40 km".
        mileage.setText(SPUtils.getSforKm(scooterDateBean.getsTotal()) + " " + SPUtils.getSUnit());
    }

    @Override
    protected int setContentView() {
        return R.layout.act_setting;
    }
}

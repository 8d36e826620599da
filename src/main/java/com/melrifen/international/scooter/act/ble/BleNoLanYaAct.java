/*
 * Tells the user that Bluetooth is off and offers a button that asks the system to turn it on.
 */
package com.melrifen.international.scooter.act.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.act.BaseActivity;
import com.melrifen.international.scooter.inter.OnMultiClickListener;

/**
 * Opened by QXUtils when Bluetooth is off.
 */
public class BleNoLanYaAct extends BaseActivity {
    private TextView tip, open;

    @Override
    protected void initView() {
        tip = findViewById(R.id.tip);
        open = findViewById(R.id.open);
    }

    @Override
    protected void initDate() {
        tip.setText(R.string.lanyaweikaiqi);
        open.setText(R.string.qukaiqi);
        open.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Starts the system's enable prompt without waiting for a result and finishes
                // right away. The user then returns to the screen underneath rather than to this
                // tip.
                startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                finish();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.act_ble_tip;
    }
}

/*
 * Explains why scanning can't go on and offers the matching remedy. If fine location permission is
 * missing, the button requests it. If it is granted, the screen assumes the location service is
 * off and the button opens the system location settings. The branch is chosen once in initDate, so
 * the button keeps that mode until the screen is recreated.
 */
package com.melrifen.international.scooter.act.ble;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.act.BaseActivity;
import com.melrifen.international.scooter.inter.OnMultiClickListener;

/**
 * Opened by QXUtils when the location permission or the location service is missing.
 */
public class BleNoWeiZhiAct extends BaseActivity {
    private TextView tip, open;

    @Override
    protected void initView() {
        tip = findViewById(R.id.tip);
        open = findViewById(R.id.open);
    }

    @Override
    protected void initDate() {
        // Only fine location decides the branch, although both location permissions are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            tip.setText(R.string.xuyaoweizhi);
            open.setText(R.string.shouquan);
            open.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Request code 1 is never checked: onRequestPermissionsResult finishes the
                    // screen for any code.
                    ActivityCompat.requestPermissions(BleNoWeiZhiAct.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                }
            });
        } else {
            tip.setText(R.string.weizhiweikaiqi);
            open.setText(R.string.qukaiqi);
            open.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    finish();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes whether the permission was granted or denied, leaving the caller to check
        // again.
        finish();
    }

    @Override
    protected int setContentView() {
        return R.layout.act_ble_tip;
    }
}

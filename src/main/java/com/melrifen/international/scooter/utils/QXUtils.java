/*
 * Runs a three-step check before a Bluetooth action: location permissions, then location services,
 * then the Bluetooth adapter. checkPro calls openWZ, which calls openLY; the first failing step
 * opens BleNoWeiZhiAct or BleNoLanYaAct with the caller's type extra and calls noQX, and only
 * passing every step calls hasQx. Callers can start at openWZ or openLY to skip the earlier steps.
 */
package com.melrifen.international.scooter.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melrifen.international.scooter.act.ble.BleNoLanYaAct;
import com.melrifen.international.scooter.act.ble.BleNoWeiZhiAct;

public class QXUtils {

    public interface IQXCheck {
        void noQX();

        void hasQx();
    }

    public static void checkPro(Activity mContext, String type, IQXCheck iqxCheck) {
        // Below API level M permissions are granted at install time, so the runtime check is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both fine and coarse location must be granted; missing either one counts as failure.
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(mContext,
                            Manifest.permission.ACCESS_COARSE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(mContext, BleNoWeiZhiAct.class);
                intent.putExtra("type", type);
                mContext.startActivity(intent);
                iqxCheck.noQX();
            } else {
                openWZ(mContext, type, iqxCheck);
            }
        } else {
            openWZ(mContext, type, iqxCheck);
        }
    }

    public static void openWZ(Activity mContext, String type, IQXCheck iqxCheck) {
        boolean locationEnabled = LocationUtils.isLocationEnabled(mContext);
        if (locationEnabled) {
            openLY(mContext, type, iqxCheck);
        } else {
            Intent intent = new Intent(mContext, BleNoWeiZhiAct.class);
            intent.putExtra("type", type);
            mContext.startActivity(intent);
            iqxCheck.noQX();
        }
    }

    public static void openLY(Activity mContext, String type, IQXCheck iqxCheck) {
        BluetoothAdapter mBluetoothadapter = BluetoothAdapter
                .getDefaultAdapter();

        // A device with no Bluetooth adapter is treated the same as Bluetooth being switched off.
        if (mBluetoothadapter == null
                || !mBluetoothadapter.isEnabled()) {
            Intent intent = new Intent(mContext, BleNoLanYaAct.class);
            intent.putExtra("type", type);
            mContext.startActivity(intent);
            iqxCheck.noQX();
        } else {
            iqxCheck.hasQx();
        }
    }
}

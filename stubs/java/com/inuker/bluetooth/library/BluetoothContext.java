// Stand-in for the BLE library (not served): a small working replacement with the members the app calls.
package com.inuker.bluetooth.library;

import android.content.Context;

public class BluetoothContext {
    private static Context context;

    public static void set(Context ctx) {
        context = ctx;
    }
}

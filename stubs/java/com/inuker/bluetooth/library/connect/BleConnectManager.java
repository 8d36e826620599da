// Stand-in for the BLE library (not served): a small working replacement with the members the app calls.
package com.inuker.bluetooth.library.connect;

import com.inuker.bluetooth.library.BluetoothClient;

public class BleConnectManager {

    public static void disconnect(String mac) {
        BluetoothClient.disconnect(mac);
    }
}

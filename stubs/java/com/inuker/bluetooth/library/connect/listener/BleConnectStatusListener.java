// Stand-in for the BLE library (not served): a small working replacement with the members the app calls.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    /**
     * status 16: connected, 32: disconnected.
     */
    public abstract void onConnectStatusChanged(String mac, int status);
}

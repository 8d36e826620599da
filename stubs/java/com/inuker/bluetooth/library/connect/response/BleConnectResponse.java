// Stand-in for the BLE library (not served): a small working replacement with the members the app calls.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    /**
     * code 0: connected.
     */
    void onResponse(int code, BleGattProfile data);
}

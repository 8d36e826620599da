// Stand-in for the BLE library (not served): a small working replacement with the members the app calls.
package com.inuker.bluetooth.library.model;

/**
 * The services of a connected device; the app does not read it.
 */
public class BleGattProfile {
}

/*
 * Shared constants: connection-state codes 1 to 5 carried by status events, the service and
 * characteristic UUIDs for notifications and for commands, and the name prefixes that identify a
 * scooter.
 */
package com.valnolin.flskip.manager;

/**
 * @description 蓝牙连接状态
 */
public interface ScooterStatus {
    int SCOOTER_STATUS_NOT_LINK = 1;
    int SCOOTER_STATUS_LINKING = 2;
    int SCOOTER_STATUS_LINK_SUC = 3;
    int SCOOTER_STATUS_LINK_FAIL = 4;
    int SCOOTER_STATUS_LINK_BREAK = 5;

    String Read_Service_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    String Read_Character_UUID = "0000ffe4-0000-1000-8000-00805f9b34fb";

    String Write_Service_UUID = "0000ffe5-0000-1000-8000-00805f9b34fb";
    String Write_Character_UUID = "0000ffe9-0000-1000-8000-00805f9b34fb";

    String[] SCOOTER_NAME = {"HH-", "DM-"};
}

package com.valnolin.flskip.event;

/**
 * The scooter a connection was made to.
 */
public class ScooterBleBean {
    /**
     * Set only in the constructor and never changed in this class.
     */
    private int version;
    private String mac;
    private String name;

    public ScooterBleBean(int version, String mac, String name) {
        this.version = version;
        this.mac = mac;
        this.name = name;
    }
}

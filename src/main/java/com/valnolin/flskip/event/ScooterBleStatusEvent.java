package com.valnolin.flskip.event;

/**
 * Event that carries a status code, plus an optional ScooterBleBean.
 */
public class ScooterBleStatusEvent {
    private int status;
    private ScooterBleBean scooterBleBean;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The accessors are named SkipBleBean but read and write the scooterBleBean field.
     */
    public ScooterBleBean getSkipBleBean() {
        return scooterBleBean;
    }

    public void setSkipBleBean(ScooterBleBean skipBleBean) {
        this.scooterBleBean = skipBleBean;
    }

    /**
     * With this constructor, scooterBleBean stays null.
     */
    public ScooterBleStatusEvent(int status) {
        this.status = status;
    }

    public ScooterBleStatusEvent(int status, ScooterBleBean scooterBleBean) {
        this.status = status;
        this.scooterBleBean = scooterBleBean;
    }
}

/*
 * Event that pairs an integer status with a ScooterBleBean. The one-argument constructor leaves
 * the bean null, so readers must check getScooterBleBean before using it.
 */
package com.valnolin.flskip.event;

public class ScooterBleStatusEvent {
    private int status;
    private ScooterBleBean scooterBleBean;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ScooterBleBean getScooterBleBean() {
        return scooterBleBean;
    }

    public void setScooterBleBean(ScooterBleBean scooterBleBean) {
        this.scooterBleBean = scooterBleBean;
    }

    public ScooterBleStatusEvent(int status) {
        this.status = status;
    }

    public ScooterBleStatusEvent(int status, ScooterBleBean scooterBleBean) {
        this.status = status;
        this.scooterBleBean = scooterBleBean;
    }
}

/*
 * Serializable snapshot of scooter readings, each field with its own getter and setter. init()
 * returns an instance with every number zero and every flag false. The fault integer is decoded on
 * demand: getFaultBean builds a new FaultBean that splits its low 8 bits into a list of booleans.
 */
package com.valnolin.flskip.event;

import java.io.Serializable;
import java.util.ArrayList;

public class ScooterDateBean implements Serializable {

    private FaultBean faultBean;

    //后车尾灯
    private int light;

    //速度
    private float v;
    //功率
    private int t;


    //里程
    private float s;

    //总里程
    private float sTotal;

    //档位
    private int gear;
    //车锁状态
    private boolean lock;
    //电池电量
    private int electric;
    //巡航状态
    private boolean cruise;
    //模式
    private boolean mode;
    //充电状态
    private boolean charge;
    //故障位
    private int fault;
    //连接状态
    private boolean connect;


    /**
     * connect also starts false, so a fresh snapshot reads as disconnected.
     */
    public static ScooterDateBean init() {
        return new ScooterDateBean(0, 0, 0, 0, 0, 0, false, 0, false, false, false, 0, false);
    }

    /**
     * The arguments follow the field order: light, v, t, s, sTotal, gear, lock, electric, cruise,
     * mode, charge, fault, connect.
     */
    public ScooterDateBean(int light, float v, int t, float s, float sTotal, int gear, boolean lock, int electric, boolean cruise, boolean mode, boolean charge, int fault, boolean connect) {
        this.light = light;
        this.v = v;
        this.t = t;
        this.s = s;
        this.sTotal = sTotal;
        this.gear = gear;
        this.lock = lock;
        this.electric = electric;
        this.cruise = cruise;
        this.mode = mode;
        this.charge = charge;
        this.fault = fault;
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public float getV() {
        return v;
    }

    public void setV(float v) {
        this.v = v;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public float getS() {
        return s;
    }

    public void setS(float s) {
        this.s = s;
    }

    public float getsTotal() {
        return sTotal;
    }

    public void setsTotal(float sTotal) {
        this.sTotal = sTotal;
    }

    public int getGear() {
        return gear;
    }

    public void setGear(int gear) {
        this.gear = gear;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public int getElectric() {
        return electric;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }

    public boolean isCruise() {
        return cruise;
    }

    public void setCruise(boolean cruise) {
        this.cruise = cruise;
    }

    public boolean isMode() {
        return mode;
    }

    public void setMode(boolean mode) {
        this.mode = mode;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    /**
     * A new FaultBean is built on every call from the current fault value. A list returned earlier
     * does not change after setFault.
     */
    public FaultBean getFaultBean() {

        return new FaultBean(getFault());

    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * ScooterDateBean.
     */
    public class FaultBean {

        ArrayList<Boolean> list = new ArrayList<>();

        // 逐位取出低8位故障标志
        FaultBean(int faults) {
            // Bit i becomes list entry i, and bits above 7 are ignored. For example, faults 0x05
            // (binary 101) gives [true, false, true, false, false, false, false, false].
            for (int i = 0; i < 8; i++) {
                int is = faults & 0x01;
                faults = faults >> 1;
                // The index always equals the current list size, so this appends.
                list.add(i, is == 1);
            }
        }

        public ArrayList<Boolean> getList() {
            return list;

        }
    }
}

/*
 * Decodes one notification frame, given as upper-case hex, and posts the result on the default
 * EventBus. The first three bytes pick the branch: 5A, a length byte, then the command byte that
 * BLEUtils sent. Password replies post a ScooterPwdStatusEvent, password-change replies an
 * EditPwdEvent, and real-time frames with command 03 a ScooterDateBean built from fixed offsets.
 */
package com.valnolin.flskip.util;

import com.valnolin.flskip.event.EditPwdEvent;
import com.valnolin.flskip.event.ScooterDateBean;
import com.valnolin.flskip.event.ScooterPwdStatusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 蓝牙实时信息返回
 */
public class ReadUtils {
    /**
     * Every frame is logged first; the prefixes are distinct, so a frame enters at most one
     * branch.
     */
    public static void parseReadData(int version, String msg) {
        LogUtils.d(msg);
        if (msg.startsWith("5A0501")) {
            // Characters 6 and 7 hold the result byte: 00 posts false, 01 posts true, and any
            // other value posts nothing.
            if (msg.substring(6, 8).equals("00"))//密码错误
            {
                EventBus.getDefault().post(new ScooterPwdStatusEvent(false));
            } else if (msg.substring(6, 8).equals("01"))//密码正确
            {
                EventBus.getDefault().post(new ScooterPwdStatusEvent(true));
            }
        }
        if (msg.startsWith("5A0502"))//锁车返回
        {
            if (msg.substring(6, 8).equals("00"))
            {

            } else if (msg.substring(6, 8).equals("01"))
            {

            }
        }
        if (msg.startsWith("5A0F03")) {//车辆实时数据
            // Offsets count hex characters, two per byte: the battery byte, four 16-bit fields,
            // the flag byte and the fault byte; a frame under 28 characters makes substring throw.
            String s_electric = msg.substring(6, 8);

            String s_real=msg.substring(8,12);
            String s_total=msg.substring(12,16);
            String s_trip=msg.substring(16,20);
            String s_jisuanshichang=msg.substring(20,24);
            String s_flags=msg.substring(24,26);
            // These three fields are in tenths: "00FA" is 250, stored as 25.0.
            float f_total=Integer.parseInt(s_total,16)*0.1f;
            float f_trip=Integer.parseInt(s_trip,16)*0.1f;
            float f_real=Integer.parseInt(s_real,16)*0.1f;
            // Kept as a plain 16-bit count with no scaling.
            int i_jiesuanshijian=Integer.parseInt(s_jisuanshichang,16);

            // Flag byte layout from the low bit up: bits 0-1 gear, bit 2 cruise, bit 3 mode, bits
            // 4-5 light, bit 6 charge, bit 7 lock.
            int flags=Integer.parseInt(s_flags,16);
            // Worked case: flags 0x95, binary 10010101, give gear 1, cruise true, mode false,
            // light 2, charge false and lock true.
            int gear=flags&0b00000011;
            flags=flags>>2;
            boolean isCruise =(flags>>0&0b00000001)==1;
            flags=flags>>1;
            boolean isMode = (flags>>0&0b00000001)==1;
            flags=flags>>1;

            // 第4位为1时灯光为2，否则取第5位
            int light;
            // Bit 4 set gives light 2; otherwise bit 5 gives 0 or 1.
            if (((flags>>0)&0x00000001)==1){
                light= 2;
            }else {
                light=(flags>>1)&0x00000001;
            }
            // Shifting by two passes both light bits, so bit 6 comes next.
            flags=flags>>2;
            boolean isCharge = (flags>>0&0b00000001)==1;
            flags=flags>>1;
            boolean isLock = (flags>>0&0b00000001)==1;

            // The fault bits: the byte right after the flags, read as an unsigned value from 0 to
            // 255.
            String s_fault=msg.substring(26,28);
            // Passed whole to the bean; no single fault bit is decoded here.
            int fault=Integer.parseInt(s_fault,16);

            // The battery byte goes in unscaled, 0 to 255.
            ScooterDateBean bean=new ScooterDateBean(light,f_real,i_jiesuanshijian,f_trip,f_total,gear,isLock,Integer.parseInt(s_electric,16),isCruise,isMode,isCharge,fault,true);

            EventBus.getDefault().post(bean);
        }
        if (msg.startsWith("5A0504"))//灯光返回
        {
            if (msg.substring(6, 8).equals("00"))
            {

            } else if (msg.substring(6, 8).equals("01"))
            {

            } else if (msg.substring(6, 8).equals("10"))
            {

            }
        }
        if (msg.startsWith("5A0505"))//档位返回
        {
            if (msg.substring(6, 8).equals("00"))
            {

            } else if (msg.substring(6, 8).equals("01"))
            {

            }
        }
        if (msg.startsWith("5A0506"))//密码修改返回
        {
            if (msg.substring(6, 8).equals("00"))//修改失败
            {
                EventBus.getDefault().post(new EditPwdEvent(false));
            } else if (msg.substring(6, 8).equals("01"))//修改成功
            {
                EventBus.getDefault().post(new EditPwdEvent(true));
            }
        }
        if (msg.startsWith("5A0507"))//助力返回
        {
            if (msg.substring(6, 8).equals("00"))
            {

            } else if (msg.substring(6, 8).equals("01"))
            {

            }
        }
        if (msg.startsWith("5A0508"))//定速巡航返回
        {
            if (msg.substring(6, 8).equals("00"))
            {

            } else if (msg.substring(6, 8).equals("01"))
            {

            }
        }
    }
}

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
     * msg is uppercase hex from bytesToHex. The bytes after the 3-byte header are read by
     * hex-string offset, so a frame shorter than its header implies throws
     * StringIndexOutOfBoundsException.
     */
    public static void parseReadData(int version, String msg) {
        LogUtils.d(msg);
        if (msg.startsWith("5A0501")) {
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
            String setting = msg.substring(6, 8);

            String s_real=msg.substring(8,12);
            String s_shijisudu=msg.substring(12,16);
            String s_yudidianya=msg.substring(16,20);
            String s_jisuanshichang=msg.substring(20,24);
            String s_miaoyechicun=msg.substring(24,26);
            // 16-bit fields scaled by 0.1, for example "00FA" gives 25.0.
            float fshijisudu=Integer.parseInt(s_shijisudu,16)*0.1f;
            float fyudidianya=Integer.parseInt(s_yudidianya,16)*0.1f;
            float f_real=Integer.parseInt(s_real,16)*0.1f;
            int i_jiesuanshijian=Integer.parseInt(s_jisuanshichang,16);

            String bitt=s_miaoyechicun;
            // Flag byte layout from the low bit up: bits 0-1 size, bit 2 light, bit 3 lock, bits
            // 4-5 gear, bit 6 cruise, bit 7 help.
            int sizeInt=Integer.parseInt(bitt,16);
            int size=sizeInt&0b00000011;
            sizeInt=sizeInt>>2;
            boolean isLight =(sizeInt>>0&0b00000001)==1;
            sizeInt=sizeInt>>1;
            boolean isLock = (sizeInt>>0&0b00000001)==1;
            sizeInt=sizeInt>>1;

            // 第4位为1时档位为2，否则取第5位
            int dangwei;
            // Bit 4 set gives gear 2; otherwise bit 5 gives 0 or 1, so gear 3 is never produced.
            if (((sizeInt>>0)&0x00000001)==1){
                dangwei= 2;
            }else {
                dangwei=(sizeInt>>1)&0x00000001;
            }
            sizeInt=sizeInt>>2;
            boolean isCruise = (sizeInt>>0&0b00000001)==1;
            sizeInt=sizeInt>>1;
            boolean isHelp = (sizeInt>>0&0b00000001)==1;

            // The byte right after the flags, read as an unsigned value from 0 to 255.
            String yudiduli=msg.substring(26,28);
            int intYuDiDuLi=Integer.parseInt(yudiduli,16);

            ScooterDateBean bean;
            bean=new ScooterDateBean(dangwei,f_real,i_jiesuanshijian,fyudidianya,fshijisudu,size,isHelp,Integer.parseInt(setting,16),isLight,isLock,isCruise,intYuDiDuLi,true);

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

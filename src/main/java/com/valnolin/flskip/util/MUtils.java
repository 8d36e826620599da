/*
 * Formatting helpers for durations, a figure computed from speed and weight, the current time,
 * Chinese numerals and zero-padded strings.
 */
package com.valnolin.flskip.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MUtils {
    /**
     * 3725 seconds gives "01:02:05"; under an hour the hours are omitted, so 125 gives "02:05".
     */
    public static String secondToStr(int totalSec){
        DecimalFormat decimalFormat=new DecimalFormat("00");
        int hour=totalSec/3600;
        String tm=decimalFormat.format(hour);

        String m=decimalFormat.format((totalSec%3600)/60);

        String s=decimalFormat.format(totalSec%60);
        if (hour!=0){
            return tm+":"+m+":"+s;
        }
        return m+":"+s;
    }
    public static String getK(int speed, float weight) {
        // Scales weight times speed by fixed factors: weight 60 and speed 10 give about 0.5017,
        // returned as "0.50" after rounding half up to two places.
        float k = (float) (weight * 9.8 * 0.05 * 0.2389 * 0.001 * speed / 0.14);
        BigDecimal b = new BigDecimal(k);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }
    public static String getNow(){
        // Uses the default locale and time zone, and leaves out the year.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }

    /**
     * Builds digit-plus-unit text from the lowest digit up, then collapses zeros: 105 first
     * becomes "一百零十五", and the "零[千百十]" rule turns it into "一百零五". Zero or negative input gives
     * "零".
     */
    public static String intToHZ(int number) {
        String[] hunit = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};  //数字
        String[] dunit = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};  //单位
        String rett = "";
        int numlen = 0;
        while(number > 0) {
            rett = hunit[number % 10] + dunit[numlen] + rett;
            number /= 10;
            numlen ++;
        }
        // Exactly 10 would otherwise end as "一十" after the zero rules; it returns "十".
        if(rett.equals("一十零"))
            return "十";
        if(rett.equals(""))
            return "零";
        rett = rett.replaceAll("零[千百十]", "零").replaceAll("零+万", "万").replaceAll("零+亿", "亿").replaceAll("亿万", "亿零").replaceAll("零+", "零").replaceAll("零$", "");
        return rett;
    }

    /**
     * 3725 gives "1小时2分钟5秒"; zero parts are skipped, so 0 gives an empty string.
     */
    public static String timeToHZ(int seconds) {
        StringBuffer str = new StringBuffer();
        int minutes = seconds / 60;
        int hour = minutes / 60;
        minutes = minutes % 60;
        if (hour != 0) {
            str.append(hour);
            str.append("小时");
        }
        if (minutes != 0) {
            str.append(minutes);
            str.append("分钟");
        }
        seconds = seconds % 60;
        if (seconds != 0) {
            str.append(seconds);
            str.append("秒");
        }
        return str.toString().trim();

    }
    /**
     * Left-pads with zeros to four characters; longer input comes back unchanged.
     */
    public static String bw4(String f) {
        while (f.length() < 4) {
            f = "0" + f;
        }
        return f;
    }
    public static String bw2(String f) {
        while (f.length() < 2) {
            f = "0" + f;
        }
        return f;
    }
}

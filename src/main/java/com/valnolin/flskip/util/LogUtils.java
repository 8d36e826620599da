/*
 * Logs under the tag "****", splitting any message over 2000 characters into consecutive
 * 2000-character pieces with a shorter last piece, e.g. 4500 characters log as 2000, 2000 and 500.
 */
package com.valnolin.flskip.util;

import android.util.Log;

/**
 * @Description 返回日志
 */
public class LogUtils {
    private static int leng = 2000;//如果原输日志超过指定长度  后续调试可适当增大与减小

    public static void d(String msg) {
        if (msg.length() > leng) {
            for (int i = 0; i < msg.length(); i += leng) {
                if (msg.length() < leng + i) {
                    Log.d("****", msg.substring(i, msg.length()));
                } else {
                    Log.d("****", msg.substring(i, leng + i));
                }
            }
        } else {
            Log.d("****", msg);
        }
    }
}

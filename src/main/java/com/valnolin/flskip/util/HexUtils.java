/*
 * Static conversions between bytes, ints, chars and upper-case hex or binary text; BLEUtils uses
 * bytesToHex and hexStringToBytes to decode notifications and encode commands.
 */
package com.valnolin.flskip.util;

public class HexUtils {
    final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Masks to 0 to 255 and pads to two upper-case digits: (byte) -1 gives "FF", 10 gives "0A".
     */
    public static String byteToHex(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        return hex.toUpperCase();

    }
    /**
     * Values 0x80 to 0xFF come back as negative bytes.
     */
    public static byte hexToByte(String inHex){
        return (byte)Integer.parseInt(inHex,16);
    }
    public static String bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }
    /**
     * byte字节数组转16进制字符串.
     *
     * @param bytes 字节数组
     * @return 16进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte fills two chars, high nibble first: 0xA5 gives 'A' then '5'.
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    /**
     * 16进制字符串转字节数组.
     *
     * @param hexString  16进制字符串
     * @return byte字节数组
     */
    public static byte[] hexStringToBytes(String hexString){
        // Null or empty input returns null, not an empty array.
        if(hexString == null || hexString.equals("")){
            return null;
        }
        // Upper-casing lets lower-case digits match charToByte's table.
        hexString=hexString.toUpperCase();
        // An odd trailing digit is dropped: "A5F" gives the one byte 0xA5.
        int length=hexString.length()/2;
        char[] hexChars=hexString.toCharArray();
        byte[] bytes=new byte[length];
        for(int i=0;i<length;i++){
            int pos=i*2;
            bytes[i]=(byte)(charToByte(hexChars[pos])<<4|charToByte(hexChars[pos+1]));
        }
        return bytes;
    }
    public static byte charToByte(char c){
        // Gives -1 for any character outside 0-9 and A-F.
        return (byte)"0123456789ABCDEF".indexOf(c);
    }
    public static int byteArrayToInt(byte[] b){
        // Reads two bytes big-endian: {0x01, 0x2C} gives 300.
        return b[1]& 0xFF|(b[0] & 0xFF) << 8;
    }
    public static char byteToChar(byte[] b) {
        return (char) (((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
    }
    /**
     * byte转换成2进制字符串
     * @param b
     * @return
     */

    public static String byteToBinaryString(byte b) {
        int intR = b & 0xff;
        // Adding 0x100 forces a ninth bit so leading zeros survive, and substring(1) drops it: 5
        // becomes "100000101", then "00000101".
        intR += 0x100;
        return Integer.toBinaryString(intR).substring(1);
    }
    /**
     * 　　* 将一个byte型转换成0-255的int.
     * 　　* @param value 待转换的值
     * 　　* @return 返回一个0-255的int
     * 　　
     */

    public static int byteToInt(byte value) {
        return value & 0xff;
    }
    /**
     * 　　* char to byte[]
     * 　　* @param c 要转换的char字符
     * 　　* @return char转换后得到的byte数组
     * 　　
     */

    public static byte[] charToBytes(char c) {
        byte[] b = new byte[2];
        b[0] = (byte) ((0xff00 & c) >> 8);
        b[1] = (byte) (0xff & c);
        return b;
    }
    /**
     * 　　* int to byte
     * 　　* @param a 要转换的int
     * 　　* @return int转换后得到的byte
     * 　　
     */

    public static byte intToByte(int a) {
        return (byte) (a & 0xff);
    }
    /**
     * 　　* int 转byte数组
     * 　　* @param i 要转换的数
     * 　　* @return
     * 　　
     */

    public static byte[] intToByteArray(int i) {
        // Keeps the low 16 bits, high byte first: 300 gives {0x01, 0x2C}, and so does 65836.
        return new byte[]{
                (byte) ((i >> 8) & 0xFF),
                (byte) (i & 0xFF),
        };
    }
}

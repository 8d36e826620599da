/*
 * Converts between bytes, hex strings, binary strings and two-byte big-endian integers, and reads
 * a name and a weight from fixed offsets in a byte packet; getWeight calls getName to pick which
 * bytes hold the weight.
 */
package com.melrifen.international.scooter.utils;

public class HexUtils {
    static final char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * Returns two uppercase digits, e.g. (byte) 0x0A gives "0A"; masking with 0xFF maps negative
     * bytes into 00-FF.
     */
    public static String byteToHex(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        return hex.toUpperCase();
    }

    public static byte hexToByte(String inHex) {
        return (byte) Integer.parseInt(inHex, 16);
    }

    /**
     * Output is lowercase, unlike byteToHex, e.g. {0x0A, (byte) 0xFF} gives "0aff".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Null or empty input returns null; an odd trailing character is ignored, and uppercasing
     * first lets lowercase digits match charToByte, which returns -1 for a character outside 0-9
     * and A-F.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    public static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Big-endian: b[0] is the high byte, so {0x04, (byte) 0xD2} gives 1234; only the first two
     * bytes are read.
     */
    public static int byteArrayToInt(byte[] b) {
        return b[1] & 0xFF | (b[0] & 0xFF) << 8;
    }

    public static char byteToChar(byte[] b) {
        return (char) ((b[0] & 0xFF) << 8 | b[1] & 0xFF);
    }

    public static String byteToBinaryString(byte by) {
        // Adding 0x100 forces a ninth bit so leading zeros survive, e.g. 5 gives "100000101" and
        // the substring drops the leading 1 to leave "00000101".
        return Integer.toBinaryString((by & 0xFF) + 0x100).substring(1);
    }

    public static String getWeight(byte[] data, boolean isPlan) {
        // Packets shorter than 22 bytes give an empty string; otherwise the weight is at bytes
        // 19-20 when getName reads "VCHM" and at 20-21 for any other name.
        if (data.length < 22) return "";
        String weight;
        if ("VCHM".equals(getName(data))) {
            byte[] bytesWeight = {data[19], data[20]};
            // Weight is hundredths, e.g. 1234 gives "12.34" and 1205 gives "12.05".
            weight = (HexUtils.byteArrayToInt(bytesWeight) / 100) + "." + String.format("%02d", HexUtils.byteArrayToInt(bytesWeight) % 100);
        } else {
            byte[] bytesWeight = {data[20], data[21]};
            weight = (HexUtils.byteArrayToInt(bytesWeight) / 100) + "." + String.format("%02d", HexUtils.byteArrayToInt(bytesWeight) % 100);
        }
        return weight;
    }

    public static String getName(byte[] data) {
        // Reads bytes 5 to 8 as four single-byte characters; shorter arrays give an empty string.
        if (data.length < 9) return "";
        return String.valueOf((char) data[5]) + String.valueOf((char) data[6]) + String.valueOf((char) data[7]) + String.valueOf((char) data[8]);
    }

    // byte to int
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static byte[] charToBytes(char c) {
        byte[] b = new byte[2];
        b[0] = (byte) ((c & 0xFF00) >> 8);
        b[1] = (byte) (c & 0xFF);
        return b;
    }

    public static byte intToByte(int x) {
        return (byte) (x & 0xFF);
    }

    // int to byte array
    public static byte[] intToByteArray(int i) {
        // Keeps only the low 16 bits, big-endian, e.g. 70000 (0x11170) gives {0x11, 0x70}.
        byte[] result = new byte[2];
        result[0] = (byte) ((i >> 8) & 0xFF);
        result[1] = (byte) (i & 0xFF);
        return result;
    }
}

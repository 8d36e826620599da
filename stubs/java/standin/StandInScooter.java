// Stand-in for the scooter (a device that can't be had here): it sits at the far end of the BLE
// replacement in com.inuker.bluetooth.library and answers the frames the app writes.
package standin;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A frame is A5, its whole length, a command, data and a checksum (the sum of the bytes before it,
 * mod 256); replies start with 5A. Settings (system properties, read by reset()):
 * scooter.name (HH-A10), scooter.mac, scooter.password (1234; the app pads it to six digits),
 * scooter.battery (80 %), scooter.speed (15.0 km/h), scooter.mileage (total, 123.4 km),
 * scooter.trip (2.5 km), scooter.faults (fault bits, 0).
 */
public class StandInScooter {
    private static StandInScooter scooter = new StandInScooter();

    public final String name = System.getProperty("scooter.name", "HH-A10");
    public final String mac = System.getProperty("scooter.mac", "C0:FF:EE:00:00:01");
    public String password = (System.getProperty("scooter.password", "1234") + "000000").substring(0, 6);
    public int battery = Integer.parseInt(System.getProperty("scooter.battery", "80"));
    public int speed = Math.round(Float.parseFloat(System.getProperty("scooter.speed", "15.0")) * 10);
    public int mileage = Math.round(Float.parseFloat(System.getProperty("scooter.mileage", "123.4")) * 10);
    public int trip = Math.round(Float.parseFloat(System.getProperty("scooter.trip", "2.5")) * 10);
    public int faults = Integer.parseInt(System.getProperty("scooter.faults", "0"));
    public int light;
    public int gear;
    public boolean locked;
    public boolean cruise;
    public boolean assist;
    public boolean connected;
    /** every frame written to the scooter, as upper-case hex */
    public final List<String> received = new ArrayList<>();
    private long connectedAt;
    private Runnable linkLost;

    public static StandInScooter get() {
        return scooter;
    }

    /**
     * A new scooter, with the settings as they are now.
     */
    public static StandInScooter reset() {
        scooter = new StandInScooter();
        return scooter;
    }

    /**
     * Called by the radio when a link is made; linkLost runs when the scooter drops it.
     */
    public void connect(Runnable linkLost) {
        connected = true;
        connectedAt = SystemClock.uptimeMillis();
        this.linkLost = linkLost;
    }

    public void disconnect() {
        connected = false;
    }

    /**
     * The scooter is switched off or ridden out of range.
     */
    public void leave() {
        if (connected) {
            connected = false;
            linkLost.run();
        }
    }

    /**
     * Takes a written frame; returns the reply frame, or null for a frame it does not accept.
     */
    public byte[] receive(byte[] frame) {
        StringBuilder hex = new StringBuilder();
        for (byte b : frame) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        received.add(hex.toString());
        int n = frame.length;
        if (n < 4 || (frame[0] & 0xFF) != 0xA5 || (frame[1] & 0xFF) != n || checksum(frame, n - 1) != frame[n - 1]) {
            return null;
        }
        byte[] data = Arrays.copyOfRange(frame, 3, n - 1);
        int command = frame[2];
        switch (command) {
            case 0x01:
                return ack(command, digits(data, 0).equals(password));
            case 0x06:
                if (!digits(data, 0).equals(password)) {
                    return ack(command, false);
                }
                password = digits(data, 6);
                return ack(command, true);
            case 0x02:
                locked = data[0] == 1;
                return reply(command, data[0]);
            case 0x04:
                if (data[0] == 3) {
                    trip = 0;
                } else {
                    light = data[0];
                }
                return reply(command, data[0]);
            case 0x05:
                gear = data[0];
                return reply(command, data[0]);
            case 0x07:
                assist = data[0] == 1;
                return reply(command, data[0]);
            case 0x08:
                cruise = data[0] == 1;
                return reply(command, data[0]);
            case 0x03:
                int seconds = (int) ((SystemClock.uptimeMillis() - connectedAt) / 1000);
                int flags = gear & 3 | (cruise ? 1 << 2 : 0) | (light == 2 ? 1 << 4 : 0) | (light == 1 ? 1 << 5 : 0)
                        | (locked ? 1 << 7 : 0);
                return reply(command, battery, speed >> 8, speed, mileage >> 8, mileage, trip >> 8, trip,
                        seconds >> 8, seconds, flags, faults);
            default:
                return null;
        }
    }

    private static String digits(byte[] data, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < from + 6 && i < data.length; i++) {
            sb.append(data[i]);
        }
        return sb.toString();
    }

    private static byte[] ack(int command, boolean ok) {
        return reply(command, ok ? 1 : 0);
    }

    private static byte[] reply(int command, int... data) {
        byte[] frame = new byte[data.length + 4];
        frame[0] = (byte) 0x5A;
        frame[1] = (byte) frame.length;
        frame[2] = (byte) command;
        for (int i = 0; i < data.length; i++) {
            frame[3 + i] = (byte) data[i];
        }
        frame[frame.length - 1] = checksum(frame, frame.length - 1);
        return frame;
    }

    private static byte checksum(byte[] frame, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += frame[i];
        }
        return (byte) sum;
    }
}

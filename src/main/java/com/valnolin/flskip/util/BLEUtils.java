/*
 * Finds a scooter over Bluetooth LE, connects to it and exchanges commands and replies, posting
 * each link change as a ScooterBleStatusEvent on the default EventBus. search() hands the first
 * device whose name has a SCOOTER_NAME prefix to connet(), which on success stores mac and
 * version, registers the link listener once and subscribes to notifications parsed by ReadUtils.
 * Commands go through write(String), which queues them on handler 200 ms apart, to write(String,
 * BleWriteResponse), which appends a one-byte sum and sends the frame. All state is static and
 * shared, and init() must run before getInstance() first builds the client.
 */
package com.valnolin.flskip.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.BluetoothContext;
import com.inuker.bluetooth.library.connect.BleConnectManager;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.valnolin.flskip.event.ScooterBleBean;
import com.valnolin.flskip.event.ScooterBleStatusEvent;
import com.valnolin.flskip.manager.ScooterStatus;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BLEUtils implements ScooterStatus {
    /**
     * Address of the connected scooter, set only on a successful connect; every notify, write and
     * disconnect targets it.
     */
    static String mac;
    /**
     * Set when the first matching device is seen so later scan hits are ignored; cleared on
     * connect failure and on link break so the next search() can connect again.
     */
    static boolean hasSearchFound;
    private static Context con;
    private static BluetoothClient mClient;
    /**
     * Last known link state, one of the SCOOTER_STATUS_ codes; getBleStatus() returns it without
     * asking the device.
     */
    private static int bleStatus = SCOOTER_STATUS_NOT_LINK;
    /**
     * Read from the device name on connect and passed to ReadUtils with every notification.
     */
    static int version;
    /**
     * Becomes true once the link listener has seen a connected event, so later successful connects
     * skip registering another listener.
     */
    public static boolean hasRegisterConnect;

    /**
     * Must run before getInstance(), since the client is built from this context; the library gets
     * the same context.
     */
    public static void init(Context context) {
        con = context;
        BluetoothContext.set(context);
    }

    public static BluetoothClient getInstance() {
        if (mClient == null) {
            mClient = new BluetoothClient(con);
        }
        return mClient;
    }

    public static int getVersion() {
        return version;
    }

    public static void search() {
        // A single Bluetooth LE scan lasting 10 000 ms.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(10000, 1).build();
        getInstance().search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                Log.d("****onSearchStarted****", "**");
                bleStatus = SCOOTER_STATUS_LINKING;
                EventBus.getDefault().post(new ScooterBleStatusEvent(SCOOTER_STATUS_LINKING));
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                Log.d("****", "found : " + device.getAddress() + " " + device.getName());
                // The same prefixes are checked again in connet() before the version is cut from
                // this name.
                if (device.getName() != null
                        && (device.getName().startsWith(SCOOTER_NAME[0]) || device.getName().startsWith(SCOOTER_NAME[1]))) {
                    if (!hasSearchFound) {
                        hasSearchFound = true;
                        // The scan is stopped before connecting; hasSearchFound is already true,
                        // so the stop or cancel callback that follows posts no failure.
                        stopSearch();
                        connet(device.getAddress(), device.getName());
                        Log.d("****", "true : " + device.getAddress() + " " + device.getName());
                    }
                }
            }

            @Override
            public void onSearchStopped() {
                // A scan that ends without any match is reported as a link failure.
                if (!hasSearchFound) {
                    Log.d("****onSearchStopped****", "fail");
                    bleStatus = SCOOTER_STATUS_LINK_FAIL;
                    EventBus.getDefault().post(new ScooterBleStatusEvent(SCOOTER_STATUS_LINK_FAIL));
                }
            }

            @Override
            public void onSearchCanceled() {
                if (hasSearchFound) return;
                Log.d("****onSearchCanceled**", "fail");
                bleStatus = SCOOTER_STATUS_LINK_FAIL;
                EventBus.getDefault().post(new ScooterBleStatusEvent(SCOOTER_STATUS_LINK_FAIL));
            }
        });
    }

    private static void connet(final String macAddress, final String deviceName) {
        // Each attempt waits up to 5000 ms, with up to five retries before the failure reaches
        // onResponse.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectTimeout(5000)
                .setConnectRetry(5)
                .build();

        getInstance().connect(macAddress, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // 0 表示连接成功
                if (code == 0) {
                    if (deviceName.startsWith(SCOOTER_NAME[0]) || deviceName.startsWith(SCOOTER_NAME[1])) {
                        // Characters 4 and 5 of the name are the version, e.g. "HH-A12" gives 12;
                        // a name shorter than six characters or with non-digits there makes this
                        // throw.
                        String v = deviceName.substring(4, 6);
                        version = Integer.parseInt(v);
                    }
                    bleStatus = SCOOTER_STATUS_LINK_SUC;
                    mac = macAddress;
                    // The success event carries version, address and name together in a
                    // ScooterBleBean.
                    EventBus.getDefault().post(new ScooterBleStatusEvent(SCOOTER_STATUS_LINK_SUC
                            , new ScooterBleBean(version, mac, deviceName)));
                    // Registered only until the listener has seen one connected event, so
                    // reconnects add no further listener.
                    if (!hasRegisterConnect)
                        bleStatusListener();
                    // Notifications are subscribed only after mac is set, because read() targets
                    // mac.
                    read();
                } else {
                    Log.d("****onResponse****", "fail");
                    bleStatus = SCOOTER_STATUS_LINK_FAIL;
                    EventBus.getDefault().post(new ScooterBleStatusEvent(SCOOTER_STATUS_LINK_FAIL));
                    // Cleared so a new search() can choose a device again.
                    hasSearchFound = false;
                }
            }
        });
    }

    public static int getBleStatus() {
        return bleStatus;
    }

    /**
     * Registers for the address in mac at call time, so it needs a successful connect first.
     */
    public static void bleStatusListener() {
        getInstance().registerConnectStatusListener(mac, new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                // 16：已连接 32：已断开
                if (status == 16) {
                    // The connect answer has already posted the success; repeating it would ask
                    // for the password again.
                    hasRegisterConnect = true;
                    bleStatus = SCOOTER_STATUS_LINK_SUC;
                } else if (status == 32) {
                    // A drop clears the found flag and, through stopRead(), cancels the polling
                    // loop and every queued write.
                    bleStatus = SCOOTER_STATUS_LINK_BREAK;
                    EventBus.getDefault().post(new ScooterBleStatusEvent(SCOOTER_STATUS_LINK_BREAK));
                    hasSearchFound = false;
                    stopRead();
                }
            }
        });
    }

    /**
     * Message code of the one-second polling loop; queued writes use code 200.
     */
    private static final int CONTINUITY_READ = 101;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that first
     * loads BLEUtils; every poll and queued write is handled there.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONTINUITY_READ:
                    // Rescheduling before the request keeps one poll pending each second until
                    // stopRead() removes it.
                    handler.sendEmptyMessageDelayed(CONTINUITY_READ, 1000);
                    getDate();
                    break;
                case 200:
                    // Sends the frame stored under "write"; each reply, success or not, lowers
                    // count so later writes wait less.
                    write(msg.getData().getString("write"), new BleWriteResponse() {
                        @Override
                        public void onResponse(int code) {
                            // A write sent before the queue was dropped may answer after count
                            // was reset.
                            if (count > 0)
                                count--;
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Each notification's bytes become upper-case hex and are parsed with the version read at
     * connect time.
     */
    private static void read() {
        getInstance().notify(mac, UUID.fromString(Read_Service_UUID), UUID.fromString(Read_Character_UUID),
                new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        String data = HexUtils.bytesToHex(value);
                        ReadUtils.parseReadData(version, data);
                    }

                    @Override
                    public void onResponse(int code) {
                    }
                });
    }

    /**
     * Writes queued or still awaiting a reply; sets the delay given to the next queued write.
     */
    static int count;

    /**
     * Code 200 routes the message to the handler branch that sends the stored hex.
     */
    private static Message getMsg(String data) {
        Message msg = new Message();
        Bundle bdl = new Bundle();
        bdl.putString("write", data);
        msg.setData(bdl);
        msg.what = 200;
        return msg;
    }

    /**
     * Appends one checksum byte, the sum of all bytes kept to its low 8 bits by byte arithmetic:
     * for "A50403" the bytes A5, 04 and 03 add to 0xAC, so "A50403AC" is sent. Input must be an
     * even-length hex string, and this sends at once without the queue.
     */
    public static void write(String str, BleWriteResponse bleWriteResponse) {
        byte[] bytes = HexUtils.hexStringToBytes(str);
        byte[] d = {0};
        for (int i = 0; i < bytes.length; i++) {
            d[0] += bytes[i];
        }
        str += HexUtils.bytesToHex(d);
        Log.d("*****write****", str.toUpperCase());
        getInstance().write(mac, UUID.fromString(Write_Service_UUID), UUID.fromString(Write_Character_UUID),
                HexUtils.hexStringToBytes(str.toUpperCase()), bleWriteResponse);
    }

    public static void stopSearch() {
        getInstance().stopSearch();
    }

    /**
     * Stops polling and clears the queue first, then drops the link if an address is known; mac
     * and version stay set.
     */
    public static void disconnect() {
        stopRead();
        if (!TextUtils.isEmpty(mac))
            BleConnectManager.disconnect(mac);
    }

    /**
     * @Description 连续读取数据
     */
    public static void continuityRead() {
        // Starts polling after one second; a second call while polling starts a second
        // self-rescheduling chain.
        handler.sendEmptyMessageDelayed(CONTINUITY_READ, 1000);
    }

    /**
     * @Description 停止读取数据
     */
    public static void stopRead() {
        // Removes every pending message, polls and queued writes alike, then resets the queue
        // count.
        handler.removeCallbacksAndMessages(null);
        count = 0;
    }

    /**
     * Each write still outstanding adds 200 ms: with count at 0, 1 and 2, three calls send at 0,
     * 200 and 400 ms.
     */
    public static void write(String str) {
        handler.sendMessageDelayed(getMsg(str), count * 200);
        count++;
    }

    /**
     * @param pwd 密码
     * @Description 输入密码
     */
    public static void inputPwd(String pwd) {
        {
            // The password is cut or right-padded with zeros to six characters, e.g. "1234"
            // becomes "123400".
            if (pwd.length() >= 6) {
                pwd = pwd.substring(0, 6);
            } else {
                while (pwd.length() < 6) {
                    pwd = pwd + "0";
                }
            }
        }

        // A leading "0" turns each character into one byte: "123400" gives "010203040000".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pwd.length(); i++) {
            sb.append("0");
            sb.append(pwd.substring(i, i + 1));
        }
        // In every command here the second byte equals the frame length with the checksum: A5, 0A,
        // 01, six password bytes and the checksum make 10 bytes.
        write("A50A01" + sb.toString());
    }

    /**
     * @param isLock true上锁 false解锁
     * @Description 锁车开关
     */
    public static void lock(boolean isLock) {
        // Command byte 02; its reply begins with 5A0502.
        if (isLock)
            write("A5050201");
        else
            write("A5050200");
    }

    /**
     * @Description 请求车辆实时数据
     */
    public static void getDate() {
        // Asks for one real-time frame; its reply begins with 5A0F03 and is decoded by ReadUtils.
        write("A50403");
    }

    /**
     * @param light 灯光模式 0、1、2
     * @Description 灯控制
     */
    public static void light(int light) {
        // Values other than 0, 1 and 2 send nothing.
        if (light == 0)
            write("A5050400");
        else if (light == 1)
            write("A5050401");
        else if (light == 2)
            write("A5050402");
    }

    /**
     * @param dangwei 档位 0~3
     * @Description 档位设置
     */
    public static void gear(int dangwei) {
        // Values outside 0 to 3 send nothing.
        if (dangwei == 0) {
            write("A5050500");
        } else if (dangwei == 1) {
            write("A5050501");
        } else if (dangwei == 2) {
            write("A5050502");
        } else if (dangwei == 3) {
            write("A5050503");
        }
    }

    /**
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @Description 修改密码
     */
    public static void editPwd(String oldPwd, String newPwd) {
        {
            // Both passwords are cut or zero-padded to six characters as in inputPwd().
            if (oldPwd.length() >= 6) {
                oldPwd = oldPwd.substring(0, 6);
            } else {
                while (oldPwd.length() < 6) {
                    oldPwd = oldPwd + "0";
                }
            }
        }

        {
            if (newPwd.length() >= 6) {
                newPwd = newPwd.substring(0, 6);
            } else {
                while (newPwd.length() < 6) {
                    newPwd = newPwd + "0";
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < oldPwd.length(); i++) {
            sb.append("0");
            sb.append(oldPwd.substring(i, i + 1));
        }
        for (int i = 0; i < newPwd.length(); i++) {
            sb.append("0");
            sb.append(newPwd.substring(i, i + 1));
        }

        // Twelve password bytes follow the three header bytes, so with the checksum the frame is
        // 16 bytes, 0x10.
        write("A51006" + sb.toString());
    }

    /**
     * @param onOff true 打开 false关闭
     * @Description 助力开关
     */
    public static void help(boolean onOff) {
        // Command byte 07; its reply begins with 5A0507.
        if (onOff) {
            write("A5050701");
        } else {
            write("A5050700");
        }
    }

    /**
     * @param onOff true 打开 false关闭
     * @Description 定速巡航开关
     */
    public static void cruise(boolean onOff) {
        // Command byte 08; its reply begins with 5A0508.
        if (onOff) {
            write("A5050801");
        } else {
            write("A5050800");
        }
    }

    public static void clearMileage() {
        // Command byte 04 with value 03.
        write("A5050403");
    }
}

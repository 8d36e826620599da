// Stand-in for the BLE library (not served): a small working replacement with the members the app calls.
// The radio's only device in range is the stand-in scooter (standin.StandInScooter).
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.StandInScooter;

/**
 * Answers arrive on the main thread a little later, as a radio's would; a new link's status
 * follows its connect answer.
 */
public class BluetoothClient {
    static final int STATUS_CONNECTED = 16;
    static final int STATUS_DISCONNECTED = 32;
    private static final long RADIO_DELAY = 50;
    private static final long FOUND_DELAY = 300;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private static final Map<String, BleNotifyResponse> notifyResponses = new HashMap<>();
    private static SearchResponse searching;

    /**
     * The context is ignored here, unlike BluetoothKit, whose client is built on it.
     */
    public BluetoothClient(Context context) {
    }

    /**
     * Whatever the request asks for, this stub reports only the one StandInScooter, after a fixed
     * 300 ms, unlike a real scan, which reports each advertising device in range.
     */
    public void search(final SearchRequest request, final SearchResponse response) {
        searching = response;
        response.onSearchStarted();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StandInScooter scooter = StandInScooter.get();
                if (searching == response) {
                    response.onDeviceFounded(new SearchResult(scooter.mac, scooter.name));
                }
            }
        }, FOUND_DELAY);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searching == response) {
                    searching = null;
                    response.onSearchStopped();
                }
            }
        }, request.getDuration());
    }

    public void stopSearch() {
        final SearchResponse response = searching;
        searching = null;
        if (response != null) {
            later(new Runnable() {
                @Override
                public void run() {
                    response.onSearchCanceled();
                }
            });
        }
    }

    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        final StandInScooter scooter = StandInScooter.get();
        if (!scooter.mac.equals(mac)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    response.onResponse(-1, null);
                }
            }, (long) options.getConnectTimeout() * (options.getConnectRetry() + 1));
            return;
        }
        later(new Runnable() {
            @Override
            public void run() {
                scooter.connect(new Runnable() {
                    @Override
                    public void run() {
                        later(new Runnable() {
                            @Override
                            public void run() {
                                reportStatus(mac, STATUS_DISCONNECTED);
                            }
                        });
                    }
                });
                response.onResponse(0, new BleGattProfile());
                later(new Runnable() {
                    @Override
                    public void run() {
                        reportStatus(mac, STATUS_CONNECTED);
                    }
                });
            }
        });
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners == null) {
            listeners = new ArrayList<>();
            statusListeners.put(mac, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Service and characteristic are ignored and the answer is always 0, unlike BluetoothKit,
     * which enables notifications on that characteristic.
     */
    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        notifyResponses.put(mac, response);
        later(new Runnable() {
            @Override
            public void run() {
                response.onResponse(0);
            }
        });
    }

    /**
     * Service and characteristic are ignored, and every write goes to the scooter's receive,
     * unlike BluetoothKit, which writes to the named characteristic; any reply comes back through
     * the last notify response stored for this mac.
     */
    public void write(final String mac, final UUID service, final UUID character, byte[] value, final BleWriteResponse response) {
        StandInScooter scooter = StandInScooter.get();
        if (!scooter.connected || !scooter.mac.equals(mac)) {
            later(new Runnable() {
                @Override
                public void run() {
                    response.onResponse(-1);
                }
            });
            return;
        }
        final byte[] reply = scooter.receive(value);
        later(new Runnable() {
            @Override
            public void run() {
                response.onResponse(0);
                BleNotifyResponse notifyResponse = notifyResponses.get(mac);
                if (reply != null && notifyResponse != null) {
                    notifyResponse.onNotify(service, character, reply);
                }
            }
        });
    }

    /**
     * Drops the link to mac, as BleConnectManager.disconnect asks.
     */
    public static void disconnect(final String mac) {
        StandInScooter scooter = StandInScooter.get();
        if (scooter.connected && scooter.mac.equals(mac)) {
            scooter.disconnect();
            later(new Runnable() {
                @Override
                public void run() {
                    reportStatus(mac, STATUS_DISCONNECTED);
                }
            });
        }
    }

    private static void reportStatus(String mac, int status) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    private static void later(Runnable runnable) {
        handler.postDelayed(runnable, RADIO_DELAY);
    }
}

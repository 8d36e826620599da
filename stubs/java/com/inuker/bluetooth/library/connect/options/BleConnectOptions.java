// Stand-in for the BLE library (not served): a small working replacement with the members the app calls.
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {
    private final int connectTimeout;
    private final int connectRetry;

    private BleConnectOptions(Builder builder) {
        connectTimeout = builder.connectTimeout;
        connectRetry = builder.connectRetry;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getConnectRetry() {
        return connectRetry;
    }

    public static class Builder {
        private int connectTimeout = 10000;
        private int connectRetry;

        public Builder setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder setConnectRetry(int retry) {
            connectRetry = retry;
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }
    }
}

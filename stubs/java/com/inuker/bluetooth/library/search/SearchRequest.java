// Stand-in for the BLE library (not served): a small working replacement with the members the app calls.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    private final int duration;

    private SearchRequest(int duration) {
        this.duration = duration;
    }

    /**
     * How long one search lasts, in ms.
     */
    public int getDuration() {
        return duration;
    }

    public static class Builder {
        private int duration;

        /**
         * Searches for BLE devices for duration ms, times times over.
         */
        public Builder searchBluetoothLeDevice(int duration, int times) {
            // This is one search of duration × times ms, for example (3000, 3) gives one 9000 ms
            // search. The library runs three separate searches.
            this.duration = duration * times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}

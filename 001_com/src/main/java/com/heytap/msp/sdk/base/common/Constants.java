package com.heytap.msp.sdk.base.common;

/**
 * Constants of the MSP SDK base.
 */
public final class Constants {

    private Constants() {
    }

    public static final class CompatibleInfo {

        private CompatibleInfo() {
        }

        /**
         * What one stored value of a business's compatible record holds: whether the server
         * answered, when, for how long (seconds), and whether it routes to the app.
         */
        public enum KeyType {
            Record, Record_Time, Expire, Route
        }
    }
}

/*
 * Holds constants for a barcode scan intent: its action, the extra keys for the scan result and
 * result type, and a default type value.
 */
package org.brivirel.features.barcode;

public final class ScanConstants {
    private ScanConstants() {}

    public static final class ScanIntent {
        public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
        public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
        public static final String EXTRA_RESULT_TYPE = "RESULT_TYPE";
        public static final String RESULT_TYPE_DEFAULT = "1";

        private ScanIntent() {}
    }
}

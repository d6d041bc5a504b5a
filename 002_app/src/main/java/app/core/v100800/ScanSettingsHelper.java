package app.core.v100800;

import android.bluetooth.le.ScanSettings;

/** The scan settings of API 23 and later: every advertisement that matches is reported. */
public final class ScanSettingsHelper {
    private ScanSettingsHelper() {
    }

    public static void configure(ScanSettings.Builder builder) {
        builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
    }
}

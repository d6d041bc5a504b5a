// Stand-in for the phone clone/backup host's plugin SDK (a device service, not served): called members only.
// Writes a plugin's progress and result into the bundle the host reads.
package com.oplus.backup.sdk.host.listener;

import android.os.Bundle;

public class ProgressHelper {
    public static void putMaxCount(Bundle bundle, int count) {
        bundle.putInt("max_count", count);
    }

    public static void putCompletedCount(Bundle bundle, int count) {
        bundle.putInt("completed_count", count);
    }

    public static void putBRResult(Bundle bundle, int result) {
        bundle.putInt("br_result", result);
    }

    public static void putFailedInfo(Bundle bundle, int errorCode, String errorMessage) {
        bundle.putInt("error_code", errorCode);
        bundle.putString("error_message", errorMessage);
    }

    public static void putPreviewDataSize(Bundle bundle, long size) {
        bundle.putLong("preview_data_size", size);
    }
}

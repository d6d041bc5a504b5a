package com.heytap.msp.sdk.base.common.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space for the SDK's downloads.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /** Bytes free on the data partition. */
    public static long getAvailableSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}

package app.core;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the device's data partition, in bytes.
 */
public class StorageInfo {
    public static long availableBytes() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBytes();
    }
}

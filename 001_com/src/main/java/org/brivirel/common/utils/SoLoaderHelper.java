package org.brivirel.common.utils;

import android.content.Context;
import android.os.Process;

/** Native libraries of the host app. */
public class SoLoaderHelper {
    /** Whether the host runs as a 64-bit process, so its native libraries are 64-bit ones. */
    public static boolean isHost64(Context context) {
        return Process.is64Bit();
    }
}

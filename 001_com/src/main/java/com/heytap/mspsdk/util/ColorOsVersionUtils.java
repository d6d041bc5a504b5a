/*
 * Reads the ColorOS version through OplusBuild once and keeps it in a static field. Later calls,
 * including the 34-or-later check, reuse that stored number.
 */
package com.heytap.mspsdk.util;

import com.heytap.mspsdk.log.MspLog;
import com.oplus.os.OplusBuild;

public class ColorOsVersionUtils {
    public static final String TAG = "ColorOSVersionUtils";
    /**
     * -1 means the version has not been read yet. A query that itself returns -1 leaves this
     * unset, so the next call queries again.
     */
    public static volatile int cachedOplusVersion = -1;

    /**
     * Get ColorOs version from OplusBuild
     */
    public static int getOplusOsVersion() {
        if (cachedOplusVersion != -1) {
            return cachedOplusVersion;
        }
        cachedOplusVersion = OplusBuild.getOplusOSVERSION();
        MspLog.e(TAG, "oplus ver:" + cachedOplusVersion);
        return cachedOplusVersion;
    }

    public static boolean isOs34OrLater() {
        boolean result = false;
        // Any Throwable from the version lookup leaves the result false, so callers always get a
        // plain boolean.
        try {
            if (getOplusOsVersion() >= 34) {
                result = true;
            }
        } catch (Throwable e) {
            // do nothing
        }
        return result;
    }
}

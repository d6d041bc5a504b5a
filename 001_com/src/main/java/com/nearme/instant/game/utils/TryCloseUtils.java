/*
 * Closes an input or output stream, a zip file or a file channel while swallowing any exception
 * thrown by close. Callers can release resources in cleanup paths without their own try blocks.
 */
package com.nearme.instant.game.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.zip.ZipFile;

final class TryCloseUtils {
    private static final String TAG = "TryCloseUtils";

    public TryCloseUtils() {
    }

    public static void tryClose(InputStream ioObj) {
        // A null argument does nothing. A close failure is reported only as its toString through
        // XGameLogger.e, which drops it unless a logger is installed; the other three overloads
        // follow the same pattern.
        if (null != ioObj) {
            try {
                ioObj.close();
            } catch (Exception toss) {
                XGameLogger.e(TAG, toss.toString());
            }
        }
    }

    public static void tryClose(OutputStream ioObj) {
        if (null != ioObj) {
            try {
                ioObj.close();
            } catch (Exception toss) {
                XGameLogger.e(TAG, toss.toString());
            }
        }
    }

    public static void tryClose(ZipFile ioObj) {
        if (null != ioObj) {
            try {
                ioObj.close();
            } catch (Exception toss) {
                XGameLogger.e(TAG, toss.toString());
            }
        }
    }

    public static void tryClose(FileChannel ioObj) {
        if (null != ioObj) {
            try {
                ioObj.close();
            } catch (Exception toss) {
                XGameLogger.e(TAG, toss.toString());
            }
        }
    }
}

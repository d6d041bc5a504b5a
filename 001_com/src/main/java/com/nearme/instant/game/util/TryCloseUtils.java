/*
 * Null-tolerant close helpers for input and output streams, zip files and file channels, suited to
 * finally blocks. Each overload returns at once on null, otherwise closes the resource and logs
 * any exception under this tag instead of rethrowing it.
 */
package com.nearme.instant.game.util;

import com.nearme.play.log.QGLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.zip.ZipFile;

public class TryCloseUtils {
    private static final String TAG = "TryCloseUtils";

    public static void tryClose(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (Exception e) {
            QGLog.e(TAG, e.toString());
        }
    }

    public static void tryClose(OutputStream os) {
        if (os == null) {
            return;
        }
        try {
            os.close();
        } catch (Exception e) {
            QGLog.e(TAG, e.toString());
        }
    }

    public static void tryClose(ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }
        try {
            zipFile.close();
        } catch (Exception e) {
            QGLog.e(TAG, e.toString());
        }
    }

    public static void tryClose(FileChannel channel) {
        if (channel == null) {
            return;
        }
        try {
            channel.close();
        } catch (Exception e) {
            QGLog.e(TAG, e.toString());
        }
    }
}

/*
 * Reads /proc/self/cmdline and returns its first NUL-terminated field, up to 256 bytes, decoded as
 * UTF-8; returns null when nothing is read or an error occurs.
 */
package app.core;

import java.io.FileInputStream;
import org.brivirel.common.utils.FileUtils;

/**
 * 获取进程名称
 */
public final class ProcessNameReader {
    public static final String TAG = "Plugin.SysUtils";

    public static String readProcessName() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] bytes = new byte[256];
            int idx = 0;
            int b;
            // read() returns 0 at the terminator and -1 at end of stream, so either one ends the
            // loop, as does a full buffer.
            while (((b = in.read()) > 0) && (idx < bytes.length)) {
                bytes[idx++] = (byte) b;
            }

            if (idx > 0) {
                return new String(bytes, 0, idx, "UTF-8");
            }
        } catch (Throwable e) {
            Logger6.d(TAG, e.getMessage(), e);
        } finally {
            FileUtils.closeQuietly(in);
        }
        return null;
    }

}

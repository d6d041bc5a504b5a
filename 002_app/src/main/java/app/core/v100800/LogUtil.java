/*
 * Static logging facade that forwards messages to MspSdk.a with priority 2, 3 or 6 for debug, info
 * and error. When an exception is given, its stack trace is appended to the message. Nothing is
 * logged while delegate is null, and empty messages are dropped.
 */
package app.core.v100800;

import android.text.TextUtils;
import android.util.Log;

import com.heytap.mspsdk.MspSdk;

public final class LogUtil {
    public static RpkCache delegate;

    public static void info(String tag, String msg) {
        log(3, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        log(6, tag, msg, null);
    }

    public static void errorWithException(String tag, String msg, Exception exception) {
        log(6, tag, msg, exception);
    }

    public static void log(int priority, String tag, String msg, Exception exception) {
        if (delegate == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (exception != null) {
            msg = msg + "\n" + Log.getStackTraceString(exception);
        }
        int length = msg.length();
        // Long messages are forwarded in chunks of 1100 characters
        int i = length / 1100;
        // A 2500-character message gives i = 2, so characters 0–1100 and 1100–2200 are sent and
        // then the last 300; a 2200-character message sends exactly two chunks.
        if (i > 0) {
            int i3 = 1100;
            delegate.getClass();
            MspSdk.a(priority, tag, msg.substring(0, 1100));
            int i4 = 1;
            while (i4 < i) {
                delegate.getClass();
                MspSdk.a(priority, tag, msg.substring(i3, i3 + 1100));
                int i5 = i3 + 1100;
                i4++;
                i3 = i5;
            }
            if (i3 != length) {
                delegate.getClass();
                MspSdk.a(priority, tag, msg.substring(i3, length));
                return;
            }
            return;
        }
        delegate.getClass();
        MspSdk.a(priority, tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(2, tag, msg, null);
    }
}

/*
 * Small I/O helpers: one closes a Closeable and can hide its close error, and the other is a bare
 * state check.
 */
package app.core.v100800;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils2 {
    /**
     * When z is true, only an IOException from close is swallowed and logged. A null closeable is
     * ignored either way.
     */
    public static void closeWithPending(Closeable closeable, boolean z) throws IOException {
        if (closeable != null) {
            if (!z) {
                closeable.close();
                return;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                if (LogLevels.isLoggable(6)) {
                    Log.println(Log.ERROR, "stetho", "Hiding IOException because another is pending\n" + ThrowableFormatter.toStackString(e));
                }
            }
        }
    }

    public static void checkState(boolean z) {
        if (!z) {
            // The exception carries no message.
            throw new IllegalStateException();
        }
    }
}

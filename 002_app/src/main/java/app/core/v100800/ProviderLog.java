package app.core.v100800;

import android.util.Log;

/** Log of the app's persistent data provider calls. */
public final class ProviderLog {
    public static final ProviderLog INSTANCE = new ProviderLog();

    public void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}

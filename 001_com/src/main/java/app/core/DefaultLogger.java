package app.core;

import android.util.Log;
import com.airbnb.lottie.LottieLogger;

/**
 * The logger {@link LogFacade} starts with: writes each message to the system log.
 */
public class DefaultLogger implements LottieLogger {
    public static final String TAG = "LogFacade";

    @Override
    public void debug(String message) {
        Log.d(TAG, message);
    }

    @Override
    public void debug(String message, Throwable throwable) {
        Log.d(TAG, message, throwable);
    }

    @Override
    public void warning(String message) {
        Log.w(TAG, message);
    }

    @Override
    public void warning(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }

    @Override
    public void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}

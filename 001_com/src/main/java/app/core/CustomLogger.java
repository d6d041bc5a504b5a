package app.core;

import android.content.Context;
import android.util.Log;

/** Writes the apps' messages to the system log once an app has switched it on. */
public class CustomLogger implements CustomLoggerProvider {
    public static final String TAG = "CustomLogger";

    private volatile boolean on;

    @Override
    public void setOn(Context context) {
        on = true;
    }

    @Override
    public void log(String packageName, String message) {
        if (on) {
            Log.i(TAG, packageName + ": " + message);
        }
    }
}

package app.core;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

/** Logs each launch request a dispatch provider takes in. */
public class RequestLogger {
    private static final String TAG = "RequestLogger";

    public static void logRequest(String callerInfo, Uri uri, ContentValues values) {
        Log.w(TAG, "request from " + callerInfo + ": uri=" + uri + ", values=" + values);
    }
}

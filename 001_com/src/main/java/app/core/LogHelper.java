package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Describes the current network for the trace: its type name and state.
 */
public final class LogHelper {

    public static String getLabel() {
        Context context = ProcessUtil.getContext();
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null) {
            return "none";
        }
        return info.getTypeName() + " " + info.getState();
    }
}

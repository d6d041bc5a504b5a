/*
 * Payload whose isAcceptable holds when NetworkUtils reports network type 1 for the stored context
 * or forceEnabled is set; either condition alone suffices.
 */
package app.core;

import android.content.Context;

public class ConnectivityChecker extends TracePayload {
    public Context context;
    public boolean forceEnabled;

    public ConnectivityChecker(Context context, boolean forceEnabled) {
        this.context = context;
        this.forceEnabled = forceEnabled;
    }

    @Override
    public boolean isAcceptable() {
        return NetworkUtils.getNetworkType(context) == 1 || forceEnabled;
    }
}

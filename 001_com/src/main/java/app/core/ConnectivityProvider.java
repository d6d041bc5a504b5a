package app.core;

import android.content.Context;

/**
 * The "ConnectivityProvider": the SIM operators a card asks for (getSimOperators).
 */
public interface ConnectivityProvider {
    String getSimOperators(Context context);
}

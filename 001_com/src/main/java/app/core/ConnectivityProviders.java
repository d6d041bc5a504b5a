package app.core;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The registered ConnectivityProvider. How several SIMs would be listed has no basis in the tree:
 * it answers the default SIM's operator code (MCC+MNC), null without telephony.
 */
public enum ConnectivityProviders implements ConnectivityProvider {
    INSTANCE;

    @Override
    public String getSimOperators(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getSimOperator();
    }
}

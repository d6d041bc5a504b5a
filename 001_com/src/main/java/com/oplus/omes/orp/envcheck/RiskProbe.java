// Plain stand-in for the device risk probe of the sign-in verify service (its environment check is not in the tree).
package com.oplus.omes.orp.envcheck;

import android.content.Context;

/**
 * The sign-in verify service's device environment probe. No probe is in this build: nothing is
 * gathered, and callers send no environment report.
 */
public final class RiskProbe {

    private RiskProbe() {
    }

    public static String gatherEncodedInfos(Context context) {
        return null;
    }
}

/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * MccTableWrapper: the platform's MCC table holds no language any more, so none is known for an MCC.
 */
package com.color.inner.telephony;

public final class MccTableWrapper {

    private MccTableWrapper() {
    }

    public static String defaultLanguageForMcc(int mcc) {
        return null;
    }
}

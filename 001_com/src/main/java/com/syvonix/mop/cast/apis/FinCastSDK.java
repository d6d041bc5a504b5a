/*
 * Holds the cast SDK version string; the class cannot be instantiated.
 */
package com.syvonix.mop.cast.apis;

public final class FinCastSDK {
    public static final String SDK_VERSION = "2.46.13-alpha20251104v02";

    private FinCastSDK() {
    }


}

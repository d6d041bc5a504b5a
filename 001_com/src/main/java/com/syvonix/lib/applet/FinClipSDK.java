package com.syvonix.lib.applet;

/**
 * FinClip SDK.
 *
 */
public final class FinClipSDK {

    /**
     * FinClip SDK version, given in the format of 1.2.3[-suffix].
     */
    public static final String SDK_VERSION = "2.46.13-alpha20251104v02";

    /**
     * Holds only constants and is never instantiated.
     */
    private FinClipSDK() {
    }

}

package com.syvonix.lib.applet.client;

/**
 * Which setting wins where both the SDK configuration and the applet's own files set it.
 */
public enum FinAppConfigPriority {
    /** The SDK configuration decides. */
    GLOBAL,
    /** The applet's own configuration file decides. */
    APPLET_FILE
}

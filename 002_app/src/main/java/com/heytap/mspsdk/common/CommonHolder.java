/*
 * Holds one shared EventRecorder, built once when the JVM first initializes this class.
 */
package com.heytap.mspsdk.common;

/**
 * Initialization-on-demand holder idiom
 */
public final class CommonHolder {

    private CommonHolder() {
    }

    public static final EventRecorder instance = new EventRecorder(0);

}

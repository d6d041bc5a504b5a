/*
 * Holds one shared SdkRunTime, built once when the JVM first initializes this class.
 */
package com.heytap.mspsdk.core;

/**
 * Initialization-on-demand holder idiom
 */
public final class RuntimeHolder {


    private RuntimeHolder() {
    }

    public static final SdkRunTime instance = new SdkRunTime(0);



}

/*
 * Holds one shared AppCrashManager, built once when the JVM first initializes this class.
 */
package com.heytap.mspsdk.core.crash;

public final class CrashManagerHolder {

    private CrashManagerHolder() {
    }

    public static final AppCrashManager instance = new AppCrashManager();

}

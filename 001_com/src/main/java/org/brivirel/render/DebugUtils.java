package org.brivirel.render;

/** Switches of debug builds. */
public class DebugUtils {
    /** Set in performance-monitoring builds, where a failed check should crash. */
    public static volatile boolean sIsOapm;
    /** The server environment the build talks to; UrlConfig keeps it current. */
    public static volatile int API_ENV;
}

/*
 * Compile-time constants: SDK version code and name, core protocol version, platform code, and
 * launch defaults.
 */
package com.nearme.play.api;

public class BuildConstants {

    public static final boolean EMBED_CORE_BUILD = false;
    public static final int PLATFORM_CODE = 9999;
    public static final int SDK_VER_CODE = 10200;
    public static final String SDK_VER_NAME = "1.2.14-dynamic";
    public static final String CORE_PROTOCOL_VER = "2.1.10";

    /**
     * InitParams.Builder uses this as its default channel.
     */
    public static final String DEFAULT_LAUNCH_ORIGIN = "8000";

    public static final String DEFAULT_USER_PATH_ID = "0";
    public static final int FAKE_START_PROGRESS = 80;
}

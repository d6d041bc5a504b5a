package com.heytap.msp.sdk.account.base;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.heytap.msp.sdk.account.base";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 3000815;

    public static final String VERSION_NAME = "3.0.8.16";
}

/*
 * Keys for the exception report map built by ExceptionUtils, and the cap on stack trace length.
 */
package com.ixtavio.mobad.tt.wrapper;

public class ExceptionConstants {
    public static final String CRASH_CAUSE = "crash_cause";

    public static final String CRASH_STACKTRACE = "crash_stacktrace";

    public static final String THIRD_APP_ID = "third_appId";

    public static final String SOURCE_POS_ID = "source_posId";

    public static final String THIRD_POS_ID = "third_posId";

    public static final String THIRD_SDK_SOURCE = "third_sdk_source";

    public static final String THIRD_SDK_SOURCE_VALUE = "tt";

    public static final String THIRD_SDK_VERSION = "third_sdk_ver";

    /**
     * Count of characters kept from the printed stack trace; longer traces are cut to their first
     * 1000.
     */
    public static final int MAX_CRASH_STACKTRACE = 1000;
}

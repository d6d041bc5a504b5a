/*
 * Holds the key names and fixed values that ExceptionUtils uses to build exception reports.
 */
package com.ixtavio.mobad.gdt.wrapper;

public class ExceptionConstants {

    public static final String THIRD_SDK_SOURCE = "third_sdk_source";
    public static final String THIRD_SDK_VERSION = "third_sdk_ver";
    public static final String THIRD_APP_ID = "third_appId"; //三方appid
    public static final String SOURCE_POS_ID = "source_posId"; //源三方广告位id
    public static final String THIRD_POS_ID = "third_posId";//三方广告位id

    public static final String CRASH_CAUSE = "crash_cause";
    public static final String CRASH_STACKTRACE = "crash_stacktrace";

    /**
     * Upper bound, in characters, on the stack trace text that ExceptionUtils keeps; longer traces
     * are cut to this length.
     */
    public static final int MAX_CRASH_STACKTRACE = 1000;

    public static final String THIRD_SDK_SOURCE_VALUE = "gdt";



}

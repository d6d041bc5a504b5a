/*
 * Holds string constants for sub-process crash records: one name extending the main process name,
 * plus keys for version name and code, crash and launch counts, and crashing process name.
 */
package com.heytap.mspsdk.core.crash;

/**
 * <description> 子进程崩溃记录使用的名称和键 </description>
 */
public class AppCrashManager {

    public static final String listenersByProcess = "com.heytap.htms.sub_process_crash";

    public static final String appVersionNameKey = "key_msp_app_version_name";

    public static final String appVersionCodeKey = "key_msp_app_version_code";

    public static final String appCrashCountKey = "key_msp_app_crash_count";

    public static final String appLaunchCountKey = "key_msp_app_launch_count";

    public static final String appCrashProcessNameKey = "key_msp_app_crash_process_name";

}

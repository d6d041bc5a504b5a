/*
 * Works out once whether this process is the main platform process, by comparing its name with
 * MAIN_PROCESS_NAME, and caches the answer.
 */
package app.core;

import org.brivirel.common.utils.ProcessUtils;

public class FeatureFlags {

    public static final String MAIN_PROCESS_NAME = "com.nearme.instant.platform";
    /**
     * Null until the first query.
     */
    public static Boolean isMainProcessCache;

    /**
     * 判断当前进程是否是主进程
     */
    public static boolean isMainProcess() {
        if (isMainProcessCache == null) {
            isMainProcessCache = MAIN_PROCESS_NAME.equals(ProcessUtils.getCurrentProcessName());
        }
        return isMainProcessCache;
    }


}

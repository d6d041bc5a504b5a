/*
 * String keys for tracker configuration entries: credentials, storage prefix, current-process
 * tracking, logging and region.
 */
package com.nearme.instant.xcard.track;

public final class IEventTrackerKt {

    public static final String CFG_BIZ_KEY = "bizKey";

    public static final String CFG_BIZ_SECRET = "bizSecret";

    public static final String CFG_STORAGE_PREFIX = "storagePrefix";

    public static final String CFG_TRACK_IN_CUR_PROCESS = "trackInCurProcess";

    /**
     * The app key and secret constants hold the same strings as the biz constants, so either name
     * selects the same entry.
     */
    public static final String CFG_APP_KEY = "bizKey";

    public static final String CFG_APP_SECRET = "bizSecret";

    public static final String CFG_LOG_ENABLE = "logEnable";

    public static final String CFG_REGION = "region";
}

package app.core.log;

import android.util.Log;

import com.nearme.instant.common.utils.LogUtility;

/**
 * What the default log provider (plain android.util.Log) does beyond writing lines: it is always
 * ready, and as it keeps no log files there is nothing of its own to upload.
 */
public class LogProviderSupport {
    public static final String TAG = "LogProviderSupport";

    public static boolean isReady(LogUtility.LogProvider provider) {
        return true;
    }

    public static void upload(LogUtility.LogProvider provider, String logPath) {
        Log.w(TAG, "no log file to upload for " + logPath + ": logs go to logcat only");
    }

    public static void uploadDetailed(LogUtility.LogProvider provider, String logPath, String startDate,
                                      long startTimestamp, long endTimestamp, boolean lastFile, String taskId) {
        Log.w(TAG, "no log file to upload for task " + taskId + " (" + logPath + ", " + startDate
            + "): logs go to logcat only");
    }
}

/*
 * Rate-limits config checks to once per hour (3,600,000 ms) at two levels: a global check timed by
 * lastCheckTime and a per-package check timed in checkTimes. Each allowed check submits a
 * PhoneHistoryTask to the IO executor; a throttled package check only logs a warning.
 */
package app.core.v100800;

import android.util.Log;

import java.util.HashMap;

import org.brivirel.common.executors.IoExecutors;

public final class PlatformConfigHelper {
    public static final PlatformConfigHelper INSTANCE = new PlatformConfigHelper();
    public static long lastCheckTime = -1;
    public static final HashMap checkTimes = new HashMap();

    public static void checkConfig(String rpkPackage) {
        Intrinsics.checkNotNullParameter(rpkPackage, "rpkPackage");
        long currentTimeMillis = System.currentTimeMillis();
        long j = lastCheckTime;
        // A negative time means never checked; the global state updates whether or not the package
        // check runs.
        if (j < 0 || currentTimeMillis - j > 3600000) {
            Log.d("PlatformConfigHelper", "checkCommonConfig~~");
            lastCheckTime = currentTimeMillis;
            int i = ThreadConfig.threadCount;
            IoExecutors.ioExecutor.execute(new PhoneHistoryTask("", 0));
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        HashMap hashMap = checkTimes;
        Long l = (Long) hashMap.get(rpkPackage);
        long longValue = l != null ? l.longValue() : -1L;
        // Example: calls at 0 and 30 minutes for one package run its task once; a call at 61
        // minutes runs it again.
        if (longValue < 0 || currentTimeMillis2 - longValue > 3600000) {
            hashMap.put(rpkPackage, Long.valueOf(currentTimeMillis2));
            int i2 = ThreadConfig.threadCount;
            IoExecutors.ioExecutor.execute(new PhoneHistoryTask(rpkPackage, 0));
            Log.d("PlatformConfigHelper", rpkPackage.concat(" checkRpkConfig"));
            return;
        }
        Log.w("PlatformConfigHelper", rpkPackage.concat(" checkRpkConfig failed"));
    }

    private PlatformConfigHelper() {
    }
}

package app.core;

import android.content.Context;
import android.content.Intent;

import com.nearme.instant.common.utils.LogUtility;

/**
 * Launch statistics of the launch clients, and the launch intent's bookkeeping flags.
 */
public class IntentStats {
    public static final String TAG = "IntentStats";

    /**
     * Set once the public-field interceptor has rewritten the intent's calling package.
     */
    public static final String EXTRA_PUBLIC_FIELD_APPLIED = "EXTRA_PUBLIC_FIELD_APPLIED";

    /**
     * Set by callers that want the launch's real interception result back.
     */
    public static final String EXTRA_LAUNCH_RESULT = "EXTRA_LAUNCH_RESULT";

    /**
     * Reports the start of a package of the given type (1 app, 2 game).
     */
    public static void onStartPackage(Context context, String pkg, int type) {
        StatisticsEvents.reportTypeEvent(context.getPackageName(), pkg, String.valueOf(type));
    }

    /**
     * Reports that this platform launched the package.
     */
    public static void record(Context context, String pkg) {
        StatisticsEvents.reportAppEvent(context.getPackageName(), pkg);
    }

    public static void recordLaunch(Context context, String pkg) {
        record(context, pkg);
    }

    public static void reportEmptyPackage() {
        LogUtility.w(TAG, "request without package");
    }

    /**
     * Whether the intent was already rewritten; with mark set it is marked as rewritten from now on.
     */
    public static boolean isApplied(Intent intent, boolean mark) {
        boolean applied = intent.getBooleanExtra(EXTRA_PUBLIC_FIELD_APPLIED, false);
        if (mark) {
            intent.putExtra(EXTRA_PUBLIC_FIELD_APPLIED, true);
        }
        return applied;
    }

    public static boolean readFlag(Intent intent, boolean defaultValue) {
        return intent.getBooleanExtra(EXTRA_LAUNCH_RESULT, defaultValue);
    }
}

package app.core;

import android.content.Context;

import com.nearme.instant.game.common.executors.Executors;

/**
 * Small helpers of the game runtime: background runs of request and download work, and dp
 * conversion.
 */
public class CommonUtil {
    private CommonUtil() {
    }

    /** Runs the work on the game's IO pool, off the calling thread. */
    public static void runInTransaction(Runnable runnable) {
        Executors.io().execute(runnable);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}

/*
 * Static logging helpers for the track code: a shared TrackLogger, a way to run work on the
 * executor held by GlobalConfigHelper2, and a stack-trace formatter gated on the environment.
 */
package app.core.v100800;

import kotlin.jvm.functions.Function0;
import android.util.Log;

import com.oplus.nearx.track.internal.common.TrackEnv;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper2;
import com.oplus.nearx.track.internal.utils.TrackLogger;

public abstract class LogTags {

    public static TrackLogger logger = new TrackLogger(false);

    public static final void execute(Function0 runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        GlobalConfigHelper2.INSTANCE.getClass();
        // The Kotlin function is wrapped in a WrappedRunnable so the shared executor can run it.
        GlobalConfigHelper2.executor.execute(new WrappedRunnable(runnable, 0));
    }

    // Stack traces are only exposed in the test environment.
    public static final String getStackTraceOrEmpty(final Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        GlobalConfigHelper2.INSTANCE.getClass();
        if (GlobalConfigHelper2.env == TrackEnv.TEST) {
            String stackTrace = Log.getStackTraceString(throwable);
            Intrinsics.checkNotNullExpressionValue(stackTrace, "getStackTraceString(this)");
            return stackTrace;
        }
        // Outside TEST, callers get an empty string, never null.
        return "";
    }
}

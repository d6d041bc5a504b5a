/*
 * Keeps at most one retry posted on a given Handler and takes each delay from a caller-supplied
 * function of the previous delay and the number of retries so far. requestRetry posts the
 * runnable; when it fires, doRetry increments the count, records the delay and calls onRetry.
 * After notifyRetrySuccessful, a later request made at least the reset window after the previous
 * one restarts the count and delay from zero. reset clears all state and cancels any posted
 * runnable. No field is locked, and the runnable runs on the handler's thread.
 */
package com.oplus.posteffect.manager;

import kotlin.jvm.functions.Function2;
import app.core.v100800.Intrinsics;
import app.core.v100800.TaskRunnable2;

import android.os.Handler;
import android.os.SystemClock;

import com.oplus.posteffect.util.Log;

public final class RetryHelper {
    private final Handler callingThreadHandler;
    private long lastRequestTime;
    private final Function2 onRetry;
    /**
     * Delay the provider returned for the retry now posted; it is copied into retryDelayInMillions
     * only when that retry runs.
     */
    private long pendingRetryDelayInMillions;
    private final Function2 retryDelayProvider;
    /**
     * Delay of the last retry that ran, passed back to the provider as the base for the next one.
     */
    private long retryDelayInMillions;
    private boolean retryRequested;
    private final Runnable retryRunnable;
    /**
     * Set only by notifyRetrySuccessful; it gates the counter reset in checkReset.
     */
    private boolean retrySuccessful;
    private int retryTimes;
    private final long resetRetryTimeInMillions;

    public RetryHelper(long resetRetryTimeInMillions, Handler callingThreadHandler, Function2 retryDelayProvider, Function2 onRetry) {
        Intrinsics.checkNotNullParameter(callingThreadHandler, "callingThreadHandler");
        Intrinsics.checkNotNullParameter(retryDelayProvider, "retryDelayProvider");
        Intrinsics.checkNotNullParameter(onRetry, "onRetry");
        this.resetRetryTimeInMillions = resetRetryTimeInMillions;
        this.callingThreadHandler = callingThreadHandler;
        this.retryDelayProvider = retryDelayProvider;
        this.onRetry = onRetry;
        // One runnable instance is reused for every post, which lets reset cancel it with
        // removeCallbacks.
        this.retryRunnable = new TaskRunnable2(0, this);
    }

    // Entry point invoked by the retry runnable.
    public static void invokeRetry(RetryHelper helper) {
        retryRunnable$lambda$0(helper);
    }

    private static final void retryRunnable$lambda$0(RetryHelper this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.doRetry();
    }

    /**
     * Example with a 30000 ms window: if success was reported and the new request comes 45000 ms
     * after the previous one, retryTimes and the delay drop to zero and the provider sees (0, 0)
     * again; at 20000 ms they carry on.
     */
    private final void checkReset(long currentTime) {
        if (this.retrySuccessful && this.lastRequestTime != 0 && currentTime - this.lastRequestTime >= this.resetRetryTimeInMillions) {
            Log.d("RetryHelper", "[resetRetry]");
            this.retryTimes = 0;
            this.retryDelayInMillions = 0;
        }
    }

    public final void requestRetry() {
        if (this.retryRequested) {
            Log.w("RetryHelper", "[requestRetry] already requested");
            return;
        }
        // While a retry is pending, further requests are dropped with a warning, so the runnable
        // is never posted twice.
        this.retryRequested = true;
        long currentTime = SystemClock.uptimeMillis();
        // checkReset must run before lastRequestTime is overwritten, because it measures the gap
        // from the previous request.
        checkReset(currentTime);
        this.lastRequestTime = currentTime;
        // A new round starts unsuccessful; only a later notifyRetrySuccessful sets this again.
        this.retrySuccessful = false;
        scheduleRetry(currentTime);
    }

    /**
     * The provider receives (last delay, retries so far). Example: a provider that returns 1000
     * for a zero delay and doubles otherwise gives 1000, 2000, 4000 ms on successive retries. A
     * negative result is logged but still posted, and Handler treats a negative delay as zero.
     */
    private final void scheduleRetry(long currentTime) {
        this.lastRequestTime = currentTime;
        this.pendingRetryDelayInMillions = ((Number) this.retryDelayProvider.invoke(this.retryDelayInMillions, this.retryTimes)).longValue();
        if (this.pendingRetryDelayInMillions < 0) {
            Log.e("RetryHelper", "[scheduleRetry] illegal delay=" + this.pendingRetryDelayInMillions);
        }
        Log.d("RetryHelper", "[scheduleRetry] times=" + (this.retryTimes + 1) + " delay=" + this.pendingRetryDelayInMillions + "ms");
        this.callingThreadHandler.postDelayed(this.retryRunnable, this.pendingRetryDelayInMillions);
    }

    /**
     * Clearing retryRequested before onRetry lets the callback call requestRetry to chain the next
     * attempt. The error branch is reached only if the runnable fires with no request pending.
     */
    private final void doRetry() {
        if (this.retryRequested) {
            this.retryRequested = false;
            this.retryTimes++;
            this.retryDelayInMillions = this.pendingRetryDelayInMillions;
            Log.d("RetryHelper", "[doRetry] times=" + this.retryTimes + " delay=" + this.retryDelayInMillions + "ms");
            this.onRetry.invoke(this.retryDelayInMillions, this.retryTimes);
            return;
        }
        Log.e("RetryHelper", "[doRetry] unexpected retry");
    }

    /**
     * Ignored while a retry is pending or before any retry has run; otherwise it marks success so
     * the next request may zero the counters.
     */
    public final void notifyRetrySuccessful() {
        if (!this.retryRequested && this.retryTimes != 0) {
            this.retrySuccessful = true;
        }
    }

    public final boolean isWaitForRetry() {
        return this.retryRequested;
    }

    /**
     * Setting lastRequestTime to zero also disables checkReset until a new request records a time.
     */
    public final void reset() {
        if (this.retryRequested) {
            this.retryRequested = false;
            this.callingThreadHandler.removeCallbacks(this.retryRunnable);
        }
        this.retryTimes = 0;
        this.retryDelayInMillions = 0;
        this.lastRequestTime = 0;
        this.retrySuccessful = false;
    }
}

/*
 * Runs one fetch of a package at a given version. It logs the token, records the start time with
 * the shared FetchTracker, and submits an install task through the provider with fixed options.
 * Below API 28 it also removes its own entry, keyed by token, from the owner's pendingRunnables
 * map.
 */
package app.core.v100800;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.nearme.instant.app.manager.BuiltInRpkParam;

public final class FetchRpkTask implements Runnable {
    public final String packageName;
    public final BuiltInRpkParam param;
    public final String rpkVersion;
    public final FetchRpkManager owner;
    public final String token;
    public final FetchListener listener;

    public FetchRpkTask(FetchRpkManager fetchRpkManager, String str, String str2, String str3, BuiltInRpkParam builtInRpkParam, FetchListener fetchListener) {
        this.owner = fetchRpkManager;
        this.token = str;
        this.packageName = str2;
        this.rpkVersion = str3;
        this.param = builtInRpkParam;
        this.listener = fetchListener;
    }

    @Override
    public final void run() {
        String str = this.packageName;
        String str2 = this.rpkVersion;
        BuiltInRpkParam builtInRpkParam = this.param;
        String message = "calling fetchRpk: ".concat(this.token);
        String tag = this.owner.tag;
        Log.d(tag, message);
        // elapsedRealtime is monotonic and keeps counting through deep sleep, so wall-clock
        // changes do not skew the recorded start.
        FetchTracker.INSTANCE.timeRecorder.recordFetchStart(SystemClock.elapsedRealtime(), str, str2);
        // Only the package, version, param and listener vary per task; every other argument is the
        // same constant for all tasks.
        ProviderHolder4.getProvider().submitInstallTask(str, str2, false, -1, "host_no_cache_check", builtInRpkParam, this.listener, 1, false);
        // The removal happens only below API 28; on P and later this task leaves the owner's map
        // entry in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Map.remove returns null when the token has no entry, so the log may show a null
            // runnable.
            Runnable runnable = (Runnable) this.owner.pendingRunnables.remove(this.token);
            int hashCode = this.owner.hashCode();
            Log.d(tag, "Removed current runnable for token: " + this.token + " runnable: " + runnable + " internal: " + hashCode);
        }
    }
}

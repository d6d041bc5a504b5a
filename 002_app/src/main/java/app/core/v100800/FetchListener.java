package app.core.v100800;

import android.os.SystemClock;
import android.util.Log;

/**
 * Hears how a fetch that FetchRpkManager started for the platform ended, and tells the platform the
 * result (its CARD_HOST_INSTALL_RESULT broadcast), with the time the fetch took in the log.
 */
public final class FetchListener implements InstallListener {
    public final FetchRpkManager owner;
    public final String packageName;
    public final String path;
    public final int type;

    public FetchListener(FetchRpkManager owner, String packageName, String path, int type) {
        this.owner = owner;
        this.packageName = packageName;
        this.path = path;
        this.type = type;
    }

    @Override
    public void onComplete(boolean success) {
        Log.d(owner.tag, "fetch complete: " + packageName + path + ", " + success);
    }

    @Override
    public void onResult(int code, String pkg, int errorCode, String path) {
        long cost = FetchTracker.INSTANCE.timeRecorder.recordFetchEnd(SystemClock.elapsedRealtime(), pkg, path);
        Log.d(owner.tag, "fetch result: " + pkg + path + ", " + code + ", " + errorCode + ", cost " + cost);
        FetchRpkManager.sendInstallResult(code, pkg, errorCode, path);
    }
}

/*
 * Checks whether the installed copy of a package meets a minimum version code. It reads the
 * version code from the engine's application info for the package and uses -1 when there is none,
 * so a missing install falls below any minimum of zero or more. A version that is too old starts a
 * fetch tagged as a host sync check with the given parameters and listener. Otherwise the task
 * logs that the package is ready and reports result 0 for the package and path.
 */
package app.core.v100800;

import android.util.Log;

import com.nearme.instant.app.manager.BuiltInRpkParam;
import org.brivirel.runtime.HapEngine;

public final class InstallCheckTask implements Runnable {
    public final BuiltInRpkParam rpkParam;
    public final String appPath;
    public final FetchRpkManager owner;
    public final int minVersion;
    public final FetchListener listener;
    public final String packageName;

    public InstallCheckTask(String packageName, int minVersion, String path, BuiltInRpkParam rpkParam, FetchListener cb, FetchRpkManager engine) {
        this.packageName = packageName;
        this.minVersion = minVersion;
        this.appPath = path;
        this.rpkParam = rpkParam;
        this.listener = cb;
        this.owner = engine;
    }

    @Override
    public final void run() {
        String packageName = this.packageName;
        String path = this.appPath;
        BuiltInRpkParam param = this.rpkParam;
        FetchListener cb = this.listener;
        FetchRpkManager owner = this.owner;

        AppInfo2 info = HapEngine.getInstance(packageName).getApplicationContext().getAppInfo();
        int installedCode = -1;
        if (info != null) {
            installedCode = info.versionCode;
        }

        if (installedCode < this.minVersion) {
            Constants8 installCheckFlow = Constants8.DEFAULT;
            installCheckFlow.fetchRpk(packageName, path, false, installedCode, "host_check_sync", param, cb);
        } else {
            String msg = CallbackResponses.concat(packageName, path, " is ready");
            Log.d(owner.tag, msg);
            FetchRpkManager.notifyResult(0, packageName, -1, path);
        }
    }
}

/*
 * Runnable that installs one package from a path, descriptor or uri through
 * PackageFetchClient.installCard. It then reports the outcome to the listeners that
 * owner.takeFetchListeners returns for that package, path and param. On success it logs the
 * installed version and calls onFetched on each listener. On failure it logs and calls
 * onFetchFailed. Listeners are fetched only after installCard returns, in both branches.
 */
package app.core.v100800;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.nearme.instant.app.manager.BuiltInRpkParam;
import org.brivirel.runtime.HapEngine;

import java.util.List;

public final class InstallTask implements Runnable {
    public final BuiltInRpkParam param;
    public final PackageFetchClient owner;
    public final String packageName;
    public final String path;
    public final ParcelFileDescriptor descriptor;
    public final Uri uri;
    public final int versionCode;

    public InstallTask(PackageFetchClient owner, String packageName, String path, int versionCode, ParcelFileDescriptor descriptor, Uri uri, BuiltInRpkParam param) {
        this.owner = owner;
        this.packageName = packageName;
        this.path = path;
        this.versionCode = versionCode;
        this.descriptor = descriptor;
        this.uri = uri;
        this.param = param;
    }

    @Override
    public final void run() {
        int versionCode = this.versionCode;
        ParcelFileDescriptor descriptor = this.descriptor;
        Uri uri = this.uri;
        BuiltInRpkParam param = this.param;
        PackageFetchClient owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        String pkg = this.packageName;
        Intrinsics.checkNotNullParameter(pkg, "$pkg");
        String path = this.path;
        Intrinsics.checkNotNullParameter(path, "$path");
        // descriptor, uri and param are passed without checks, so installCard decides how null
        // values are handled.
        if (PackageFetchClient.installCard(owner, pkg, path, versionCode, descriptor, uri, param, true)) {
            // Reads the installed app info from the engine instance for pkg. The version is logged
            // as null when no app info is present.
            org.brivirel.model.AppInfo appInfo = HapEngine.getInstance(pkg).getApplicationContext().getAppInfo();
            StringBuilder sb = new StringBuilder("install success: ");
            sb.append(pkg);
            // pkg and path are appended with no separator, so pkg "a.b" and path "/x" log as
            // "a.b/x".
            sb.append(path);
            sb.append(", appInfo version: ");
            sb.append(appInfo != null ? Integer.valueOf(appInfo.getVersionCode()) : null);
            Log.d("PackageFetchClient", sb.toString());
            // A null list means no listeners are waiting, and nothing is notified.
            List<PackageEventListener> takeFetchListeners = owner.takeFetchListeners(pkg, path, param);
            if (takeFetchListeners != null) {
                for (PackageEventListener listener : takeFetchListeners) {
                    listener.onFetched(pkg, path);
                }
                return;
            }
            return;
        }
        Logger2.log("PackageFetchClient", "install failed: " + pkg + path);
        List<PackageEventListener> failedListeners = owner.takeFetchListeners(pkg, path, param);
        if (failedListeners != null) {
            for (PackageEventListener listener : failedListeners) {
                // Failure is reported with -1 and 108 as the code arguments, together with pkg and
                // path.
                listener.onFetchFailed(-1, pkg, 108, path);
            }
        }
    }
}

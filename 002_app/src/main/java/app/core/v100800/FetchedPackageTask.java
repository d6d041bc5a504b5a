package app.core.v100800;

import android.util.Log;

import com.nearme.instant.app.manager.BuiltInRpkParam;

/**
 * A card package was fetched or updated: the card shown from it is told through its listener in
 * PackageListenerManager, which reloads it when its version changed.
 */
public final class FetchedPackageTask implements Runnable {
    public final String packageName;
    public final String path;
    public final FetchRpkManager owner;
    public final int versionCode;
    public final BuiltInRpkParam param;

    public FetchedPackageTask(String packageName, String path, FetchRpkManager owner, int versionCode, BuiltInRpkParam param) {
        this.packageName = packageName;
        this.path = path;
        this.owner = owner;
        this.versionCode = versionCode;
        this.param = param;
    }

    @Override
    public void run() {
        Log.d(owner.tag, "package fetched: " + packageName + path + ", " + versionCode);
        PackageListenerManagerHolder.instance.showCard(packageName, path);
    }
}

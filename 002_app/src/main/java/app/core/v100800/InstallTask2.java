/*
 * Runs one card package install and then reports the result to the listeners waiting on the owning
 * PackageFetchClient. The constructor captures every argument that PackageFetchClient.installCard
 * needs. run performs the install on whatever thread executes it. It then takes the pending
 * listeners for the same package, path, session and param, and calls each of them once for either
 * success or failure.
 */
package app.core.v100800;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.nearme.instant.app.manager.BuiltInRpkParam;
import org.brivirel.runtime.HapEngine;

import java.util.Iterator;
import java.util.List;

public final class InstallTask2 implements Runnable {
    public final PackageFetchClient owner;
    public final String packageName;
    public final String path;
    public final int versionCode;
    public final ParcelFileDescriptor descriptor;
    public final Uri uri;
    public final BuiltInRpkParam param;
    public final boolean upgrade;
    /**
     * Passed with the package, path and param to takeInstallListeners to choose which listeners
     * receive the outcome.
     */
    public final int sessionId;
    /**
     * Forwarded to each listener's onToggle before the outcome callback.
     */
    public final boolean notifyFlag;

    public InstallTask2(PackageFetchClient packageFetchClient, String packageName, String path, int versionCode, ParcelFileDescriptor parcelFileDescriptor, Uri uri, BuiltInRpkParam builtInRpkParam, boolean upgrade, int sessionId, boolean notifyFlag) {
        this.owner = packageFetchClient;
        this.packageName = packageName;
        this.path = path;
        this.versionCode = versionCode;
        this.descriptor = parcelFileDescriptor;
        this.uri = uri;
        this.param = builtInRpkParam;
        this.upgrade = upgrade;
        this.sessionId = sessionId;
        this.notifyFlag = notifyFlag;
    }

    public final void run() {
        int version = this.versionCode;
        ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
        Uri uri = this.uri;
        BuiltInRpkParam builtInRpkParam = this.param;
        boolean isUpgrade = this.upgrade;
        // The owner, package and path pass through NullChecks.checkParameter before they are used.
        NullChecks.checkParameter(this.owner, "this$0");
        String pkg = this.packageName;
        NullChecks.checkParameter(pkg, "$pkg");
        String rpkPath = this.path;
        NullChecks.checkParameter(rpkPath, "$path");
        // installCard is a static helper that receives the owner explicitly, and its boolean
        // result alone chooses the success or failure branch.
        if (PackageFetchClient.installCard(this.owner, pkg, rpkPath, version, parcelFileDescriptor, uri, builtInRpkParam, isUpgrade)) {
            // The app info is read back from the HapEngine for this package only for the log line;
            // when it is null, the log shows null instead of a version.
            AppInfo2 appInfo2 = HapEngine.getInstance(pkg).getApplicationContext().getAppInfo(false);
            Log.d("PackageFetchClient", "install success: " + pkg + rpkPath + ", version: " + version + ", appInfo version: " + (appInfo2 != null ? Integer.valueOf(appInfo2.versionCode) : null));
            // Listeners are fetched only after the install has finished; a null list means nothing
            // is called.
            List list = this.owner.takeInstallListeners(pkg, rpkPath, this.sessionId, builtInRpkParam);
            if (list != null) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    ToggleListener toggleListener = (ToggleListener)iterator.next();
                    // For each listener in list order, onToggle runs before onInstalled.
                    toggleListener.onToggle(this.notifyFlag);
                    toggleListener.onInstalled(pkg, rpkPath);
                }
            }
        } else {
            Logger2.log("PackageFetchClient", "install failed: " + pkg + rpkPath);
            List list = this.owner.takeInstallListeners(pkg, rpkPath, this.sessionId, builtInRpkParam);
            if (list != null) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    ToggleListener toggleListener = (ToggleListener)iterator.next();
                    toggleListener.onToggle(this.notifyFlag);
                    // A failure reports the fixed codes -1 and 108 with the package and path,
                    // after the same onToggle call that success makes.
                    toggleListener.onInstallFailed(-1, pkg, 108, rpkPath);
                }
            }
        }
    }
}

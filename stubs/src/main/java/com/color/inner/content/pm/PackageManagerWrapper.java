/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * PackageManagerWrapper forwards to the platform's PackageManager; off an OEM system icons get no OEM styling and no OEM icon cache is kept.
 */
package com.color.inner.content.pm;

import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import com.color.inner.os.storage.VolumeInfoWrapper;

import java.util.List;

public final class PackageManagerWrapper {

    public interface IPackageDeleteObserverWrapper {
        void packageDeleted(String packageName, int returnCode);
    }

    public interface IPackageDataObserverWrapper {
        void onRemoveCompleted(String packageName, boolean succeeded);
    }

    private PackageManagerWrapper() {
    }

    private static IPackageDeleteObserver deleteObserver(IPackageDeleteObserverWrapper observer) {
        return observer == null ? null : new IPackageDeleteObserver.Stub() {
            @Override
            public void packageDeleted(String packageName, int returnCode) {
                observer.packageDeleted(packageName, returnCode);
            }
        };
    }

    private static IPackageDataObserver dataObserver(IPackageDataObserverWrapper observer) {
        return observer == null ? null : new IPackageDataObserver.Stub() {
            @Override
            public void onRemoveCompleted(String packageName, boolean succeeded) {
                observer.onRemoveCompleted(packageName, succeeded);
            }
        };
    }

    public static void grantRuntimePermission(PackageManager packageManager, String packageName, String permissionName, UserHandle user) {
        packageManager.grantRuntimePermission(packageName, permissionName, user);
    }

    public static int installExistingPackageAsUser(String packageName, int userId, int installFlags)
            throws PackageManager.NameNotFoundException {
        return ActivityThread.currentApplication().getPackageManager().installExistingPackageAsUser(packageName, userId);
    }

    public static void clearCachedIconForActivity(PackageManager packageManager, ComponentName componentName) {
    }

    public static void deletePackage(Context context, String packageName, IPackageDeleteObserverWrapper observer, int flags) {
        context.getPackageManager().deletePackage(packageName, deleteObserver(observer), flags);
    }

    public static void deletePackageAsUser(Context context, String packageName, IPackageDeleteObserverWrapper observer, int userId, int flags) {
        context.getPackageManager().deletePackageAsUser(packageName, deleteObserver(observer), flags, userId);
    }

    public static void deleteApplicationCacheFiles(Context context, String packageName, IPackageDataObserverWrapper observer) {
        context.getPackageManager().deleteApplicationCacheFiles(packageName, dataObserver(observer));
    }

    public static void deleteApplicationCacheFilesAsUser(Context context, String packageName, int userId, IPackageDataObserverWrapper observer) {
        context.getPackageManager().deleteApplicationCacheFilesAsUser(packageName, userId, dataObserver(observer));
    }

    public static Drawable getUxIconDrawable(PackageManager packageManager, Drawable icon, boolean forceProcess) {
        return icon;
    }

    public static Drawable getUxIconDrawable(PackageManager packageManager, String packageName, Drawable icon, boolean forceProcess) {
        return icon;
    }

    public static int movePackage(PackageManager packageManager, String packageName, VolumeInfoWrapper volume) {
        return packageManager.movePackage(packageName, volume.getVolumeInfo());
    }

    public static ComponentName getHomeActivities(PackageManager packageManager, List<ResolveInfo> outHomeCandidates) {
        return packageManager.getHomeActivities(outHomeCandidates);
    }
}

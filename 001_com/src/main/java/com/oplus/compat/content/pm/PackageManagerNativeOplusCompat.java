/*
 * Forwards package-manager calls to static methods of PackageManagerWrapper and hands back fixed
 * integer constants, with results typed as Object so callers need not see the wrapper types.
 * Callbacks given as java.util.function.BiConsumer are wrapped in the wrapper's observer classes,
 * and a null callback is passed on as null. Volume arguments arrive as Object and are cast back
 * before forwarding. The class keeps no state, so its methods can be called in any order.
 */
package com.oplus.compat.content.pm;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.color.inner.content.pm.PackageManagerWrapper;
import com.color.inner.os.storage.VolumeInfoWrapper;

import java.util.List;
import java.util.function.BiConsumer;

public class PackageManagerNativeOplusCompat {
    /**
     * Returns a literal int boxed as Integer, so every call gives the same value; callers must
     * unbox it themselves.
     */
    public static Object initInstallFailedInvalidUri() {
        return -3;
    }

    /**
     * Same pattern as the other init methods: a fixed literal boxed as Integer.
     */
    public static Object initFlagPermissionReviewRequired() {
        return 64;
    }

    public static void grantRuntimePermissionForCompat(PackageManager packageManager, String packageName,
            String permissionName, UserHandle userHandle) {
        PackageManagerWrapper.grantRuntimePermission(packageManager, packageName, permissionName, userHandle);
    }

    public static Object installExistingPackageAsUserForCompat(String packageName, int userId, int installFlags)
            throws PackageManager.NameNotFoundException {
        // A NameNotFoundException thrown by the wrapper reaches the caller unchanged, and the
        // result is returned as Object without conversion.
        return PackageManagerWrapper.installExistingPackageAsUser(packageName, userId, installFlags);
    }

    /**
     * Fixed literal boxed as Integer, independent of any PackageManager state.
     */
    public static Object initInstallReplaceExisting() {
        return 2;
    }

    public static void clearCachedIconForActivityForCompat(PackageManager packageManager,
            ComponentName componentName) {
        PackageManagerWrapper.clearCachedIconForActivity(packageManager, componentName);
    }

    public static void deletePackageForCompat(Context context, @NonNull String packageName,
            @Nullable final BiConsumer<String, Integer> observer, int flags) {
        // An anonymous observer turns each packageDeleted callback into observer.accept with the
        // same package name and return code; with a null observer the wrapper receives null, so no
        // callback object is built.
        PackageManagerWrapper.deletePackage(context, packageName, observer != null ? new PackageManagerWrapper.IPackageDeleteObserverWrapper() {
            // BiConsumer exists only from API 24, so the callback is marked as needing that level.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void packageDeleted(String packageName, int returnCode) {
                observer.accept(packageName, returnCode);
            }
        } : null, flags);
    }

    public static Object getUxIconDrawableForCompat(PackageManager packageManager, Drawable icon,
            boolean forceProcess) {
        return PackageManagerWrapper.getUxIconDrawable(packageManager, icon, forceProcess);
    }

    public static Object getUxIconDrawableForCompat(PackageManager packageManager, String packageName, Drawable icon,
            boolean forceProcess) {
        // Same as the two-argument overload except that a package name is also handed to the
        // wrapper.
        return PackageManagerWrapper.getUxIconDrawable(packageManager, packageName, icon, forceProcess);
    }

    public static void deletePackageAsUserForCompat(Context context, @NonNull String packageName,
            @NonNull final BiConsumer<String, Integer> observer, int userId, int flags) {
        // Same adapter as deletePackageForCompat, with userId forwarded to the wrapper alongside
        // the flags.
        PackageManagerWrapper.deletePackageAsUser(context, packageName, observer != null ? new PackageManagerWrapper.IPackageDeleteObserverWrapper() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void packageDeleted(String packageName, int returnCode) {
                observer.accept(packageName, returnCode);
            }
        } : null, userId, flags);
    }

    public static void deleteApplicationCacheFilesForCompat(Context context, String packageName,
            final BiConsumer<String, Boolean> observer) {
        // The data observer maps onRemoveCompleted to observer.accept, passing the succeeded flag
        // through as a boxed Boolean; a null observer becomes null.
        PackageManagerWrapper.deleteApplicationCacheFiles(context, packageName,
                observer != null ? new PackageManagerWrapper.IPackageDataObserverWrapper() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onRemoveCompleted(String packageName, boolean succeeded) {
                        observer.accept(packageName, succeeded);
                    }
                } : null);
    }

    public static void deleteApplicationCacheFilesAsUserForCompat(Context context, String packageName, int userId,
            final BiConsumer<String, Boolean> observer) {
        // Per-user form of the cache deletion above; userId is placed before the observer,
        // matching the wrapper's parameter order.
        PackageManagerWrapper.deleteApplicationCacheFilesAsUser(context, packageName, userId,
                observer != null ? new PackageManagerWrapper.IPackageDataObserverWrapper() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onRemoveCompleted(String packageName, boolean succeeded) {
                        observer.accept(packageName, succeeded);
                    }
                } : null);
    }

    /**
     * Fixed literal boxed as Integer, like the other init methods.
     */
    public static Object initOplusUnfreezeFlagNormal() {
        return 1;
    }

    public static Object initOplusStateFreezeFreezed() {
        return 2;
    }

    public static Object movePackageForCompat(PackageManager pm, String packageName, Object vol) {
        // The argument must be a VolumeInfoWrapper or null; any other type throws
        // ClassCastException before the wrapper is called.
        VolumeInfoWrapper volumeInfo = (VolumeInfoWrapper) vol;
        return PackageManagerWrapper.movePackage(pm, packageName, volumeInfo);
    }

    public static Object getHomeActivitiesForCompat(PackageManager pm, List<ResolveInfo> allHomeCandidates) {
        return PackageManagerWrapper.getHomeActivities(pm, allHomeCandidates);
    }
}

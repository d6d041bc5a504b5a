/*
 * Package manager helpers used by SubscribeLauncher. One checks that an app is installed. Another
 * reads the app's manifest metadata bundle, and a third compares one integer entry against a
 * minimum. Failures are logged and turned into false or an empty bundle instead of being thrown.
 */
package com.oplus.assistantscreen.subscribe.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

public final class SubscribeUtils {
    @NotNull
    public static final String TAG = "SubscribeUtils";
    /**
     * Lowest metadata value that counts as supported.
     */
    public static final int MIN_SUPPORTED_METADATA_VALUE = 1;
    @NotNull
    public static final SubscribeUtils INSTANCE = new SubscribeUtils();

    @NotNull
    public final Bundle getAppMetadata(@NotNull Context context, @NotNull String packageName) {
        Object result = null;
        Throwable error = null;
        try {
            // Without GET_META_DATA metaData is not filled.
            Bundle metaData = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            // An app without metadata entries gets an empty Bundle here rather than null.
            result = metaData == null ? new Bundle() : metaData;
        } catch (Throwable th) {
            error = th;
        }
        if (error != null) {
            Log.d(SubscribeUtils.TAG, "getAppMetadata: failed to get metadata for package " + packageName + ", " + error.getMessage());
        }
        Bundle fallback = new Bundle();
        // On error the new empty Bundle is returned; otherwise the metadata read above is
        // returned.
        return (Bundle) (error != null ? fallback : result);
    }

    /**
     * Flag 0 requests only the basic application info, which is enough to tell whether the package
     * exists. A NameNotFoundException or any other exception gives false.
     */
    public final boolean isAppInstalled(@NotNull Context context, @NotNull String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(SubscribeUtils.TAG, "isAppInstalled: package " + packageName + " not installed");
            return false;
        } catch (Exception e) {
            Log.d(SubscribeUtils.TAG, "isAppInstalled: error checking package " + packageName + ", " + e.getMessage());
            return false;
        }
    }

    /**
     * An empty bundle, whether from a read failure or no entries, gives false straight away.
     */
    public final boolean isAppMetadataSupported(@NotNull Context context, @NotNull String packageName, @NotNull String metadataKey) {
        Bundle appMetadata = getAppMetadata(context, packageName);
        if (appMetadata.isEmpty()) {
            Log.d(SubscribeUtils.TAG, "isAppMetadataSupport: metadata is empty for package " + packageName);
            return false;
        }
        // A missing key gives -1. Example: a value of 0 or -1 gives false, and 1 or 2 gives true.
        int value = appMetadata.getInt(metadataKey, -1);
        Log.d(SubscribeUtils.TAG, "isAppMetadataSupport: package=" + packageName + ", key=" + metadataKey + ", value=" + value);
        return value >= MIN_SUPPORTED_METADATA_VALUE;
    }
}

/*
 * Answers whether a named feature is present by choosing a lookup from VersionUtils checks. When
 * isR() holds, it asks the OplusFeatureConfigManager singleton. Otherwise, when isQ() holds, it
 * asks the platform PackageManager reached through Epona's context. In any other case it throws
 * UnSupportedApiVersionException. Both methods share this branching and differ only in which
 * OplusFeatureConfigManager call the first branch makes.
 */
package com.oplus.compat.content;

import android.os.Build;
import android.os.RemoteException;

import androidx.annotation.RequiresApi;

import com.oplus.compat.utils.util.UnSupportedApiVersionException;
import com.oplus.compat.utils.util.VersionUtils;
import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.epona.Epona;

/**
 * @see com.oplus.content.OplusFeatureConfigManager
 */
public class OplusFeatureConfigManagerNative {
    /**
     * @see com.oplus.content.OplusFeatureConfigManager#hasFeature(String)
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean hasFeature(String feature) throws UnSupportedApiVersionException {
        // isR() is tested before isQ(), so if both ever held, the OplusFeatureConfigManager path
        // would be taken.
        if (VersionUtils.isR()) {
            return OplusFeatureConfigManager.getInstance().hasFeature(feature);
        } else if (VersionUtils.isQ()) {
            return Epona.getContext().getPackageManager().hasSystemFeature(feature);
        } else {
            throw new UnSupportedApiVersionException("not supported before Q");
        }
    }

    /**
     * @see com.oplus.content.OplusFeatureConfigManager#hasFeatureIPC(String)
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean hasFeatureIPC(String feature) throws UnSupportedApiVersionException, RemoteException {
        if (VersionUtils.isR()) {
            return OplusFeatureConfigManager.getInstance().hasFeatureIPC(feature);
        } else if (VersionUtils.isQ()) {
            // On this branch the IPC variant makes the same PackageManager lookup as hasFeature,
            // so both methods answer alike here.
            return Epona.getContext().getPackageManager().hasSystemFeature(feature);
        } else {
            throw new UnSupportedApiVersionException("not supported before Q");
        }
    }
}

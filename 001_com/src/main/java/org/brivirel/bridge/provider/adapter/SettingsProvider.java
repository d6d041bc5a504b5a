/*
 * Restricts the settings provider to callers sharing this process's uid, the system uid, or an app
 * signed like this one, checked in that order against the Binder calling uid.
 */
package org.brivirel.bridge.provider.adapter;

import app.core.SystemPermissionUtil;

import android.content.Context;
import android.os.Binder;

public class SettingsProvider extends org.brivirel.bridge.provider.SettingsProvider {

    @Override
    public boolean checkPermission(Context context) {
        int provider = android.os.Process.myUid();
        int caller = Binder.getCallingUid();
        return SystemPermissionUtil.isSameUid(provider, caller)
                || SystemPermissionUtil.isSystemUid(context, caller)
                || SystemPermissionUtil.hasSameSignature(context, provider, caller);
    }
}

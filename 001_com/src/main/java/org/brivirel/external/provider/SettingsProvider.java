/*
 * Supplies the permission check for the inherited settings provider: the calling uid passes if it
 * matches this process, is a system uid, or has the same signature.
 */
package org.brivirel.external.provider;

import app.core.SystemPermissionUtil;

import android.content.Context;
import android.os.Binder;
import android.os.Process;

public class SettingsProvider extends org.brivirel.bridge.provider.SettingsProvider {
    public boolean checkPermission(Context context) {
        int selfUid = Process.myUid();
        int callingUid = Binder.getCallingUid();
        return SystemPermissionUtil.isSameUid(selfUid, callingUid)
                || SystemPermissionUtil.isSystemUid(context, callingUid)
                || SystemPermissionUtil.hasSameSignature(context, selfUid, callingUid);

    }
}

package org.brivirel.external.provider;

import app.core.SystemPermissionUtil;

import android.content.Context;
import android.os.Binder;

public class StorageProvider extends org.brivirel.features.storage.data.StorageProvider {
    @Override
    public boolean checkPermission(Context context) {
        // The decision for the calling uid is delegated to SystemPermissionUtil.
        return SystemPermissionUtil.isCallerAllowed(context, Binder.getCallingUid());
    }
}

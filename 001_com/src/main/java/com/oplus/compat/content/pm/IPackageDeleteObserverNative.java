package com.oplus.compat.content.pm;

import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * @see IPackageDeleteObserver
 */
public interface IPackageDeleteObserverNative {

    /**
     * @see IPackageDeleteObserver#packageDeleted(String, int)
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void packageDeleted(String packageName, int returnCode);
}

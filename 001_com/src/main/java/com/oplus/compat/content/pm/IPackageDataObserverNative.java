package com.oplus.compat.content.pm;

import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * @see IPackageDataObserver
 */
public interface IPackageDataObserverNative {
    /**
     * @see IPackageDataObserver#onRemoveCompleted(String, boolean)
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    void onRemoveCompleted(String packageName, boolean succeeded);
}

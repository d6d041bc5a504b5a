/*
 * Contract to prepare and execute a game by package name, ad type and APK MD5, reporting through
 * Callback, plus two platform version name lookups.
 */
package com.ixtavio.mobad.factory;

import android.content.Context;

public interface IInstantInteractor{
    void prepare(Context context, String gamePackageName, Callback callback, String adType, String apkMd5);
    void execute(Context context, String gamePackageName, Callback callback, String adType, String apkMd5);
    String getPlatformVersionName(Context context);
    String getXgamePlatformVersionName(Context context);

    interface Callback {
        void onFail(int errorCode, String errorMsg);

        void onSucc();
    }
}

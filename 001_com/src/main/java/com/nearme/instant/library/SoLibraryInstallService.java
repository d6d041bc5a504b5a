/*
 * Hosts SoLibraryInstallHelper in an Android service, handing every start intent to it and
 * refusing binding.
 */
package com.nearme.instant.library;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class SoLibraryInstallService extends Service {
    public static final String SERVICE_TAG = "LibraryInstallService" ;
    public SoLibraryInstallHelper helper ;

    public SoLibraryInstallService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, so the SoFileManager built inside the helper
        // dispatches its tasks there.
        helper = new SoLibraryInstallHelper(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart can deliver a null intent, which handleIntent logs and ignores.
        helper.handleIntent(getApplicationContext(), intent);
        // The work continues on other threads, so this returns right away with the base class's
        // start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; requests arrive only through start intents.
        return null;
    }

}

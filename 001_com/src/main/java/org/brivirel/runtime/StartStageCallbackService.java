/*
 * Exposes an IStartStageCallback binder to every client that binds. Each onActivityAtIdle call
 * arriving over it is forwarded to the start-stage callback held by the application, so the
 * application object must be a RuntimeApplication.
 */
package org.brivirel.runtime;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public class StartStageCallbackService extends Service {
    private Binder binder = new IStartStageCallback.Stub() {
        @Override
        public void onActivityAtIdle() throws RemoteException {
            ((RuntimeApplication) getApplication()).getStartStageCallback().onActivityAtIdle();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

/*
 * Receives the binder when the identifier service binds, stores a wrapper in the holder and queues
 * a callback task that polls it and reports to the provider's manager. Disconnection clears the
 * holder's service, so later getter calls fall back to their defaults.
 */
package com.android.gdt.qone.msa;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.android.gdt.qone.core.task.TaskExecutor;

public final class MsaServiceConnection implements ServiceConnection {
    public final MsaIdHolder owner;
    public final MsaIdProvider callback;

    public MsaServiceConnection(MsaIdHolder owner, MsaIdProvider callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Locking on this serialises connect callbacks delivered to this connection object.
        synchronized (this) {
            // static read whose value is not used
            int flag = MsaConstants.flag;
            MsaIdInterface remote;
            if (service == null) {
                remote = null;
            } else {
                // A local object implementing MsaIdInterface is used directly; any other binder is
                // wrapped in a proxy.
                IInterface localInterface = service.queryLocalInterface("");
                remote = localInterface != null && localInterface instanceof MsaIdInterface
                        ? (MsaIdInterface) localInterface
                        : new MsaIdProxy(service);
            }
            this.owner.service = remote;
            // The task is queued rather than run here, keeping the polling and remote calls off
            // the thread that delivers this callback.
            TaskExecutor.execute(new MsaCallbackTask(this.owner.service, callback));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.owner.service = null;
    }
}

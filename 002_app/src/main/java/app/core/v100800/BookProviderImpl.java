/*
 * Sends account calls to a remote service whose binder is fetched through a content provider call,
 * and answers failures to the caller with code 200 and an error message. request and query store
 * the dispatcher in pendingCallbacks under its hash code, then pass that hash and the shared
 * remoteCallback to the service. getService reconnects when the cached binder is null or dead, and
 * links this object for death notices. When the binder dies, binderDied fails every pending
 * dispatcher and clears the map, so the next call reconnects.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class BookProviderImpl implements AccountClient, IBinder.DeathRecipient {
    public final RemoteResultCallback remoteCallback = new RemoteResultCallback(this);
    public RemoteAccountService service;
    public final ConcurrentHashMap pendingCallbacks = new ConcurrentHashMap();

    @Override
    public final void request(ResultDispatcher dispatcher) {
        try {
            RemoteAccountService svc = this.getService();
            if (svc != null) {
                // Stored before the remote call so binderDied can fail this dispatcher if the
                // connection drops while the call is outstanding; dispatchers with equal hash
                // codes share one slot.
                this.pendingCallbacks.put(dispatcher.hashCode(), dispatcher);
                int hashCode = dispatcher.hashCode();
                RemoteResultCallback callback = this.remoteCallback;
                ((RemoteAccountServiceProxy) svc).request(hashCode, callback);
                return;
            }

            // No service could be bound, so the caller is answered at once with the IPC error
            // rather than left waiting.
            dispatcher.onResult(200, "IPC ERROR");
        } catch (RemoteException e) {
            e.printStackTrace();
            // Removing by key and value fails the dispatcher only if it is still registered, so
            // one already failed and cleared by binderDied is not answered again here.
            if (this.pendingCallbacks.remove(dispatcher.hashCode(), dispatcher)) {
                dispatcher.onResult(200, "IPC ERROR");
            }
        }
    }

    @Override
    public final void query(ResultDispatcher dispatcher) {
        try {
            RemoteAccountService svc = this.getService();
            if (svc != null) {
                this.pendingCallbacks.put(dispatcher.hashCode(), dispatcher);
                int hashCode = dispatcher.hashCode();
                RemoteResultCallback callback = this.remoteCallback;
                ((RemoteAccountServiceProxy) svc).query(hashCode, callback);
                return;
            }

            dispatcher.onResult(200, "IPC ERROR");
        } catch (RemoteException e) {
            e.printStackTrace();
            if (this.pendingCallbacks.remove(dispatcher.hashCode(), dispatcher)) {
                dispatcher.onResult(200, "IPC ERROR");
            }
        }
    }

    @Override
    public final String getInfo() {
        // Stays empty when no service is available or the remote call throws.
        String value = "";
        try {
            RemoteAccountService svc = this.getService();
            if (svc != null) {
                value = ((RemoteAccountServiceProxy) svc).getInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public final void binderDied() {
        if (this.service != null) {
            IInterface svc = this.service;
            // Unlinks so this object stops receiving death notices for the dead binder before the
            // reference is dropped.
            if (svc != null && (svc.asBinder() != null)) {
                svc.asBinder().unlinkToDeath(this, 0);
            }
        }
        this.service = null;
        // Fails every outstanding request and query, then clears the map so none is reported
        // twice.
        Collection vs = this.pendingCallbacks.values();
        Iterator iterator = vs.iterator();
        while (iterator.hasNext()) {
            ((ResultDispatcher) iterator.next()).onResult(200, "IPC ERROR, binderDied");
        }
        this.pendingCallbacks.clear();
    }

    /**
     * Synchronized so concurrent callers don't reconnect at the same time; reuses the cached
     * service while its binder is alive, otherwise tries to bind again, and returns whatever
     * service holds afterwards, which is null if no bind has ever succeeded.
     */
    public final synchronized RemoteAccountService getService() {
        RemoteAccountService svc = this.service;
        if (svc == null || !svc.asBinder().isBinderAlive()) {
            Context ctx = AppContext.getContext();
            ContentProviderClient client = null;

            try {
                try {
                    // An unstable client is used so that a crash in the provider's process does
                    // not also kill this process.
                    client = ctx.getContentResolver().acquireUnstableContentProviderClient(Uri.parse("content://com.nearme.instant.card.CardExtContentProvider"));
                    if (client != null) {
                        Bundle result = client.call("createOPPOAccountProvider", null, null);
                        if (result != null) {
                            IBinder binder = result.getBinder("result");
                            if (binder != null) {
                                // Linked before the service is stored so that binderDied covers
                                // this binder; any exception in the acquire-and-call steps is only
                                // printed.
                                binder.linkToDeath(this, 0);
                                this.service = RemoteAccountServiceStub.asInterface(binder);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } finally {
                // The client is released after both success and failure.
                if (client != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.release();
                    } else {
                        client.release();
                    }
                }
            }
        }
        return this.service;
    }
}

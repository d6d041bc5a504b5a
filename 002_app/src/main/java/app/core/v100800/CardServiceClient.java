/*
 * Lazily obtains a remote image-download service binder from a content provider and uses it to
 * start downloads whose callbacks are kept by key. getService caches the binder and fetches a new
 * one only when none is held or the held binder's process has died. register fetches the service,
 * stores the caller's callback in the pending map under its toString key, then asks the service to
 * download using that key and the shared service callback. The death recipient and service
 * callback are created once per client and reused for every binder and request.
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

import com.nearme.instant.card.ICardDownload;

import java.util.HashMap;

public final class CardServiceClient {
    public ICardDownload service;
    public final DeathRecipient deathRecipient = new DeathRecipient(0, this);
    public final ServiceCallback callback = new ServiceCallback(0, this);
    public final HashMap pending = new HashMap();

    /**
     * Synchronized so concurrent callers cannot fetch and link two binders at the same time.
     */
    public final synchronized ICardDownload getService() {
        IInterface cardDownloadInterface = this.service;
        // A live cached binder is returned unchanged; only a missing or dead one triggers a new
        // fetch.
        if (cardDownloadInterface == null || !cardDownloadInterface.asBinder().isBinderAlive()) {
            Context context = AppContext.get();
            ContentProviderClient contentProviderClient = null;
            try {
                // An unstable client is used so the provider process dying does not also kill this
                // process.
                contentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(Uri.parse("content://com.nearme.instant.card.CardExtContentProvider"));
                if (contentProviderClient != null) {
                    Bundle call = contentProviderClient.call("createImageLoader", null, null);
                    if (call != null) {
                        // The provider hands back the binder in the result bundle; a missing
                        // bundle or binder leaves the field as it was.
                        IBinder binder = call.getBinder("result");
                        if (binder != null) {
                            // Linking to death lets the shared death recipient react when the
                            // remote process dies.
                            binder.linkToDeath(this.deathRecipient, 0);
                            this.service = ICardDownload.Stub.asInterface(binder);
                        }
                    }
                }
            } catch (Exception e) {
                // Failures are only logged, and the method then returns whatever the field holds.
                e.printStackTrace();
            } finally {
                // Released in finally so the provider client is freed on both success and failure.
                if (contentProviderClient != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentProviderClient.release();
                    } else {
                        contentProviderClient.release();
                    }
                }
            }
        }
        return this.service;
    }

    public final void register(String str, FileDescriptorCallback fileDescriptorCallback) {
        ICardDownload service = getService();
        // With no service the method returns early and the callback is never stored.
        if (service == null) {
            return;
        }
        try {
            synchronized (this.pending) {
                // Stored before the remote call, keyed by the same string that is sent as the
                // download key.
                this.pending.put(fileDescriptorCallback.toString(), fileDescriptorCallback);
            }
            String key = fileDescriptorCallback.toString();
            service.downloadImage(key, str, this.callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

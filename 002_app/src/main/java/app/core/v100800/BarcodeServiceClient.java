/*
 * Gets a barcode service binder from a content provider and answers support checks through it.
 * getService caches the service and reconnects only when none is held or its binder is no longer
 * alive. binderDied clears the cache so the next call reconnects. checkBarcodeSupport returns
 * false when no service is available or the remote call throws RemoteException.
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

public final class BarcodeServiceClient implements BarcodeClientApi, IBinder.DeathRecipient {

    public BarcodeService service;

    @Override
    public final boolean checkBarcodeSupport(int type, String value) {
        try {
            BarcodeService barcodeService = this.getService();
            if (barcodeService != null) {
                // The service is cast to its proxy type, and the fixed string goes in as the third
                // argument.
                return ((BarcodeServiceProxy) barcodeService).checkSupport(type, value, "system.barcode");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized so that concurrent callers cannot open two connections at once.
     */
    public final synchronized BarcodeService getService() {
        BarcodeService current = service;
        if (current == null || !current.asBinder().isBinderAlive()) {
            Context context = AppContext.getContext();
            ContentProviderClient client = null;
            try {
                client = context.getContentResolver()
                        .acquireUnstableContentProviderClient(Uri.parse("content://com.nearme.instant.card.CardExtContentProvider"));
                IBinder binder;
                Bundle result;
                // A null at any step (no client, no reply bundle, or no binder under "result")
                // leaves the service field as it was.
                if (client != null && (result = client.call("createBarCodeProvider", null, null)) != null &&
                        (binder = result.getBinder("result")) != null) {
                    // Death notices are registered before the binder is stored, so binderDied can
                    // later reset the cache.
                    binder.linkToDeath(this, 0);
                    service = BarcodeServiceStub.asInterface(binder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in the finally block, so the client is released after a failed call as
                // well.
                if (client != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.release();
                    } else {
                        client.release();
                    }
                }
            }
        }
        return service;
    }

    // Implemented as part of IBinder.DeathRecipient interface
    @Override
    public final void binderDied() {
        IInterface current = this.service;
        // The link is removed before the field is cleared, which stops a second notice for this
        // binder.
        if (current != null && current.asBinder() != null) {
            current.asBinder().unlinkToDeath(this, 0);
        }
        this.service = null;
    }

}

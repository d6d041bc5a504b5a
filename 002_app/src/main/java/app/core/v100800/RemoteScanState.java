/*
 * Gets a remote nearby-scanner binder through a content provider call, caches it and forwards scan
 * requests to it. obtainBinder returns the cached binder while it is alive. Otherwise it calls the
 * provider method "createNearbyScanner" with the scanner type and registers this object to hear of
 * the remote process dying. startScan gets the binder, stores the listener and sends the request
 * parameters with the one shared RemoteScanCallback. binderDied clears the cached binder, tells
 * the stored listener to stop and clears it, so the next obtainBinder has to ask the provider
 * again.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import org.brivirel.features.nearby.BleScanParams;
import org.brivirel.features.nearby.ScannerDeviceType;

public final class RemoteScanState implements IBinder.DeathRecipient {
    public ICardNearbyScannerService remoteBinder;
    public ScanListener callback;
    /**
     * The scanner type sent to createNearbyScanner is the ordinal of BLUETOOTH.
     */
    public final int scannerType = ScannerDeviceType.BLUETOOTH.ordinal();
    /**
     * One callback wrapper, built with this object, is passed to every remote startScan call.
     */
    public final RemoteScanCallback remoteCallback = new RemoteScanCallback(this);

    /**
     * The method is synchronized, so only one thread at a time can check the cache or acquire a
     * new binder.
     */
    public final synchronized ICardNearbyScannerService obtainBinder() {
        IInterface cachedBinder = this.remoteBinder;
        if (cachedBinder != null) {
            IBinder binder = cachedBinder.asBinder();
            // The cached binder is reused unless it is known to be dead.
            if (binder == null || binder.isBinderAlive()) {
                return this.remoteBinder;
            }
        }
        Context context = AppContext.getContext();
        ContentProviderClient client = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.nearme.instant.card.CardExtContentProvider");
            Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(this)");
            // The client is null when the provider cannot be reached; the method then skips the
            // call and returns the current field value.
            client = contentResolver.acquireUnstableContentProviderClient(uri);
            if (client != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", this.scannerType);
                Bundle result = client.call("createNearbyScanner", null, bundle);
                // The field is replaced only when the reply carries a "result" entry.
                if (result != null && result.containsKey("result")) {
                    IBinder binder = result.getBinder("result");
                    if (binder != null) {
                        // Registering for death notice means binderDied runs if the remote side
                        // goes away.
                        binder.linkToDeath(this, 0);
                    }
                    this.remoteBinder = CardNearbyScannerStub.asInterface(binder);
                }
            }
        } catch (Exception e) {
            // Failures from the provider call are printed and not rethrown, so callers see them
            // only through the returned value.
            e.printStackTrace();
        } finally {
            // The client is released in the finally block on both API branches, so it is released
            // even after a failed call.
            if (client != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.release();
                } else {
                    client.release();
                }
            }
        }
        return this.remoteBinder;
    }

    public final void startScan(ScanRequest request, ScanListener callback) throws RemoteException {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ICardNearbyScannerService binder = obtainBinder();
        // With no binder, the listener gets onScanFailed with code 1006 and is not stored.
        if (binder == null) {
            callback.onScanFailed(1006, "no remote binder");
            Log.d("RemoteBluetoothScanner", "no remote binder");
            return;
        }
        // The listener is stored before the remote call so binderDied can report onStop to it; a
        // later startScan replaces it.
        this.callback = callback;
        Bundle bundle = new Bundle();
        bundle.putInt("type", request.deviceType);
        BleScanParams params = request.params;
        // Scan parameters are optional; without them, only the device type is sent.
        if (params != null) {
            bundle.putInt("scanCallbackSpeed", params.getScanCallbackSpeed());
            bundle.putInt("scanAgeAliveTime", params.getScanAgeAliveTime());
            bundle.putInt("scanMinRssi", params.getScanMinRssi());
        }
        RemoteScanCallback remoteScanCallback = this.remoteCallback;
        binder.startScan(bundle, remoteScanCallback);
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        IInterface cachedBinder = this.remoteBinder;
        // The death registration is removed before the cached reference is dropped.
        if (cachedBinder != null && cachedBinder.asBinder() != null) {
            cachedBinder.asBinder().unlinkToDeath(this, 0);
        }
        Log.d("RemoteBluetoothScanner", "binderDied, remote cache will be reset");
        this.remoteBinder = null;
        ScanListener callback = this.callback;
        if (callback != null) {
            callback.onStop();
        }
        // Clearing the listener stops a second death notice from calling it again.
        this.callback = null;
    }
}

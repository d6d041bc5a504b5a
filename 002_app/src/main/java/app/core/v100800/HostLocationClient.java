/*
 * Gets location results from a remote host service and hands them to caller-supplied listeners. A
 * binder is fetched through a content provider call and cached until it dies. Each request's
 * listener is stored in pendingCallbacks under its hashCode, and that id is passed to the remote
 * side along with the shared callbackStub. binderDied clears the dead connection and answers every
 * waiting listener with null. convertJsonToResponse turns a JSON reply into a Response.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import org.brivirel.bridge.Response;
import org.json.JSONObject;

public final class HostLocationClient implements IBinder.DeathRecipient {
    public RemoteLocationService remoteService;
    /**
     * Keyed by listener hashCode, so two listeners with equal hashCodes overwrite each other.
     * Guarded by its own monitor, separate from the one guarding remoteService.
     */
    public final SparseArray pendingCallbacks = new SparseArray<>();
    public final LocationCallbackStub callbackStub = new LocationCallbackStub(this);

    public final synchronized RemoteLocationService getRemoteService() {
        IBinder remoteBinder;
        RemoteLocationService remoteLocationService = this.remoteService;
        // Reconnects only when there is no cached service, no binder, or the binder is dead;
        // otherwise the cached service is returned unchanged.
        if (remoteLocationService == null || (remoteBinder = remoteLocationService.binder) == null || !remoteBinder.isBinderAlive()) {
            try {
                Uri uri = Uri.parse("content://com.nearme.instant.card.CardExtContentProvider");
                // An unstable client lets the provider's process die without taking this process
                // down with it.
                ContentProviderClient client = AppContext.get().getContentResolver().acquireUnstableContentProviderClient(uri);
                if (client != null) {
                    try {
                        Bundle result = client.call("createHostLocationAsyncProvider", (String) null, (Bundle) null);
                        if (result != null) {
                            IBinder binder = result.getBinder("result");
                            if (binder != null) {
                                // Linking before caching means binderDied will run and clear this
                                // service if the remote process dies.
                                binder.linkToDeath(this, 0);
                                this.remoteService = new RemoteLocationService(binder);
                            }
                        }
                    } finally {
                        // The client is released whether or not the call succeeded.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            client.release();
                        } else {
                            client.release();
                        }
                    }
                }
            } catch (Exception e) {
                // Failures are swallowed, so the method returns whatever remoteService holds,
                // which may be null or an earlier, dead service.
                e.printStackTrace();
            }
        }
        return this.remoteService;
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        Log.d("HostLocationInstant", "instant died");
        synchronized (this) {
            RemoteLocationService remoteLocationService = this.remoteService;
            // Clears the field only if the stored binder is really dead, so a live connection
            // cached by a later reconnect is kept.
            if (remoteLocationService != null && !remoteLocationService.binder.isBinderAlive()) {
                remoteLocationService.binder.unlinkToDeath(this, 0);
                this.remoteService = null;
            }
        }
        // Every listener still waiting receives null before the map is cleared, so none is left
        // waiting after the connection is lost.
        synchronized (this.pendingCallbacks) {
            int size = this.pendingCallbacks.size();
            for (int i = 0; i < size; i = i + 1) {
                ((LocationResultListener) this.pendingCallbacks.valueAt(i)).onGetLocation(null);
            }
            this.pendingCallbacks.clear();
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
        }
    }

    public final void requestLocation(LocationResultListener locationRequestListener) {
        try {
            RemoteLocationService remoteService = getRemoteService();
            if (remoteService != null) {
                synchronized (this.pendingCallbacks) {
                    // Stored before registerCallback so that a result arriving quickly can find
                    // its listener.
                    this.pendingCallbacks.put(locationRequestListener.hashCode(), locationRequestListener);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
                remoteService.registerCallback(locationRequestListener.hashCode(), this.callbackStub);
                return;
            }
            // With no service the listener is answered at once with null.
            locationRequestListener.onGetLocation(null);
        } catch (RemoteException e) {
            e.printStackTrace();
            // The failure is reported through the stub under the same id a remote result would
            // use.
            this.callbackStub.onGetLocation(locationRequestListener.hashCode(), null);
        }
    }

    public final void requestLocationByCard(LocationListener2 locationListener2, String cardName, String pkgName) {
        try {
            // never runs; lets the RemoteException handler below compile
            if (false) {
                throw (RemoteException) null;
            }
            Intent intent = new Intent("com.nearme.card.action.REQUEST_LBS");
            intent.setPackage("com.nearme.instant.platform");
            // Only proceeds if some service can handle the intent; otherwise the listener gets
            // null synchronously.
            if (AppContext.get().getPackageManager().resolveService(intent, 0) != null) {
                synchronized (this.pendingCallbacks) {
                    this.pendingCallbacks.put(locationListener2.hashCode(), locationListener2);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("id", locationListener2.hashCode());
                LocationCallbackStub callbackStub = this.callbackStub;
                bundle.putBinder("callback", callbackStub);
                // Both rpkName and cardName carry the cardName argument.
                bundle.putString("rpkName", cardName);
                bundle.putString("cardName", cardName);
                bundle.putString("pkgName", pkgName);
                intent.putExtras(bundle);
                // From Android O, a service started while the app may be in the background must
                // use startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AppContext.get().startForegroundService(intent);
                } else {
                    AppContext.get().startService(intent);
                }
            } else {
                locationListener2.onGetLocation(null);
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
            }
        } catch (RemoteException e2) {
            e2.printStackTrace();
            this.callbackStub.onGetLocation(locationListener2.hashCode(), null);
            kotlin.Unit unit3 = kotlin.Unit.INSTANCE;
        }
    }

    /**
     * An empty or null string gives a generic error. Otherwise a code of 0, or no code at all,
     * gives Response(0, data). For example, {"code":5,"message":"x"} gives Response(5, "x"). JSON
     * that fails to parse gives "parse data error".
     */
    public static final Response convertJsonToResponse(HostLocationClient client, String json) {
        Response response;
        try {
            if (TextUtils.isEmpty(json)) {
                response = new Response(Response.CODE_GENERIC_ERROR, "reverseGeocodeQuery error, result is null");
            } else {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("code");
                Object message = jsonObject.opt("message");
                Object data = jsonObject.opt("data");
                if (code == 0) {
                    response = new Response(code, data);
                } else {
                    response = new Response(code, message);
                }
            }
        } catch (Exception e) {
            Log.w("HostLocationInstant", "convertJsonToResponse exception, " + e.getMessage());
            response = new Response(Response.CODE_GENERIC_ERROR, "parse data error");
        }
        return response;
    }
}

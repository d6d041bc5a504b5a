/*
 * Lets a page subscribe to package install and removal broadcasts. A "registerReceiver" request of
 * type "package" stores a ReceiverCallback in PackageReceiverManager's shared map, keyed by the
 * hash code of the request's view, and registers one shared broadcast receiver the first time any
 * page subscribes. "unregisterReceiver" and a forced dispose remove the entry for the same key.
 */
package org.brivirel.features.nearme;

import app.core.v100800.AppContext;
import app.core.v100800.CallbackResponses;
import app.core.v100800.Intrinsics;
import app.core.runtime.v100800.PackageReceiverManager;
import app.core.runtime.v100800.ReceiverCallback;
import app.core.runtime.v100800.ReceiverConstants;

import android.content.IntentFilter;
import android.util.Log;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public final class NearmeReceiver extends CallbackHybridFeature {
    /**
     * Hash code of the view from the latest register or unregister request; 0 means no such
     * request has set it, which dispose uses to skip unregistering.
     */
    public int viewId;

    static {
        new ReceiverConstants(0);
    }

    @Override
    public final void dispose(boolean forceDestroy) {
        super.dispose(forceDestroy);
        // Only a forced dispose unregisters; a non-forced one leaves the callback in the shared
        // map.
        if (forceDestroy && this.viewId != 0) {
            PackageReceiverManager manager = PackageReceiverManager.instance;
            manager.getClass();
            PackageReceiverManager.unregister(this.viewId);
        }

    }

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        JSONObject params;
        String action = request != null ? request.getAction() : null;
        if (Intrinsics.areEqual(action, "registerReceiver")) {
            // The key comes from the view, so all requests from the same view share one entry in
            // the shared map.
            this.viewId = request.getView().hashCode();
            params = request.getJSONParams();
            String type = null;
            if (params != null) {
                // getString throws JSONException if params lacks "type", while a null params falls
                // through to the "Unknown type" error.
                type = params.getString("type");
            }

            if (Intrinsics.areEqual(type, "package")) {
                PackageReceiverManager manager = PackageReceiverManager.instance;
                int id = this.viewId;
                ReceiverCallback callback = new ReceiverCallback(request);
                manager.getClass();
                // Locking the shared map keeps the registered-flag check and the map update
                // together, so concurrent first registrations register the system receiver only
                // once.
                synchronized (PackageReceiverManager.receivers) {
                    if (!PackageReceiverManager.registered) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.intent.action.PACKAGE_ADDED");
                        filter.addAction("android.intent.action.PACKAGE_REMOVED");
                        // The package data scheme is needed because these broadcasts carry a
                        // package: URI, and a filter with no data scheme would not match them.
                        filter.addDataScheme("package");
                        AppContext.get().registerReceiver(PackageReceiverManager.receiver, filter);
                        Log.d(PackageReceiverManager.TAG, "register");
                        PackageReceiverManager.registered = true;
                    }

                    // put replaces any callback already stored for this view's key, so only the
                    // latest registration is notified.
                    ReceiverCallback previous = (ReceiverCallback) PackageReceiverManager.receivers.put(id, callback);
                }
            } else {
                String error = "Unknown type";
                Callback callback = request.getCallback();
                if (callback != null) {
                    CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, error, callback);
                }
            }

            // SUCCESS is returned for known and unknown types alike; an unknown type is reported
            // only through the callback.
            Response response = Response.SUCCESS;
            Intrinsics.checkNotNull(response);
            return response;
        } else if (Intrinsics.areEqual(action, "unregisterReceiver")) {
            this.viewId = request.getView().hashCode();
            PackageReceiverManager manager = PackageReceiverManager.instance;
            manager.getClass();
            PackageReceiverManager.unregister(this.viewId);
            Response response = Response.SUCCESS;
            Intrinsics.checkNotNullExpressionValue(response, "SUCCESS");
            return response;
        } else {
            Response response = Response.NO_ACTION;
            Intrinsics.checkNotNull(response);
            return response;
        }
    }

    @Override
    public final String getName() {
        return "nearme.receiver";
    }
}

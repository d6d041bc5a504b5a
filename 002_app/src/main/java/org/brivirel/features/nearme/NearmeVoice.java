/*
 * Exposes the "nearme.voice" bridge feature, whose only handled action, "__onvoicerequest", stores
 * the caller's callback context while the callback is valid and removes it otherwise. It also
 * keeps the latest visibility passed to onVisibilityChanged in the public visible field.
 */
package org.brivirel.features.nearme;

import app.core.v100800.FeatureCallbackContext;

import android.text.TextUtils;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;

public final class NearmeVoice extends CallbackHybridFeature {
    /**
     * Stays false until the first onVisibilityChanged call.
     */
    public boolean visible;

    @Override
    public final Response invokeInner(Request request) {
        String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }
        if ("__onvoicerequest".equals(action)) {
            Object context = request.getCallback();
            // An invalid callback acts as an unsubscribe: the stored context is removed under the
            // action name.
            if (!((Callback)context).isValid()) {
                removeCallbackContext(request.getAction());
            } else {
                putCallbackContext(new FeatureCallbackContext(this, request));
            }
            return Response.SUCCESS;
        } else {
            // Every action other than "__onvoicerequest" returns NO_ACTION.
            return Response.NO_ACTION;
        }
    }

    @Override
    public final String getName() {
        return "nearme.voice";
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        this.visible = visible;
    }
}

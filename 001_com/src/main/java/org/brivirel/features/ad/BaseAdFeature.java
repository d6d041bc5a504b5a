package org.brivirel.features.ad;

import app.core.AdInstance;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;

/**
 * The calls a page makes on one ad it made through service.ad: the request's instance id names
 * the ad. Events (onLoad, onError, ...) add a listener, their off calls drop it, destroy lets the
 * ad go; the rest each ad type answers in invokeAd.
 */
public abstract class BaseAdFeature extends FeatureExtension {

    public abstract Response invokeAd(Request request, AdInstance ad) throws Exception;

    @Override
    public Response invokeInner(Request request) throws Exception {
        InstanceManager.IInstance instance =
                InstanceManager.getInstance().getInstance(request.getInstanceId());
        if (!(instance instanceof AdInstance)) {
            Response none = new Response(Response.CODE_GENERIC_ERROR, "no ad instance " + request.getInstanceId());
            if (getInvocationMode(request) != Extension.Mode.SYNC) {
                request.getCallback().callback(none);
            }
            return none;
        }
        AdInstance ad = (AdInstance) instance;
        String action = request.getAction();
        if ("destroy".equals(action)) {
            ad.destroy();
            InstanceManager.getInstance().removeInstance(request.getInstanceId());
            return Response.SUCCESS;
        }
        if (action.startsWith("on")) {
            ad.addListener(request);
            return Response.SUCCESS;
        }
        if (action.startsWith("off")) {
            ad.removeListener(request);
            return Response.SUCCESS;
        }
        return invokeAd(request, ad);
    }
}

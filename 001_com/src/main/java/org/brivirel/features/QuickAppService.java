/*
 * Connects a quick app's follow-state requests to a provider fetched from ProviderManager, and
 * reports each result through the request's own callback. invokeInner caches that provider on
 * first use and then, by action, runs a one-shot relation query, registers a StateObserver for
 * ongoing updates, or clears that observer. Success and failure from both the one-shot query and
 * the observer go through forwardState and forwardFailure into callbackState and callbackFailure,
 * which build bridge responses. dispose detaches the observer from the provider.
 */
package org.brivirel.features;

import app.core.QuickAppServiceProvider;
import app.core.RequestCallback;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.oppoaccount.AccountProvider;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(
        name = QuickAppService.SERVICE_NAME,
        actions = {
                @ActionAnnotation(name = QuickAppService.ACTION_QUERY_STATE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = QuickAppService.ACTION_OBSERVE_STATE, mode = Extension.Mode.CALLBACK)
        })
public class QuickAppService extends FeatureExtension {
    public static final String TAG = "QuickAppService";
    public static final String SERVICE_NAME = "service.quickappservice";
    public static final String ACTION_QUERY_STATE = "queryServiceState";

    public static final String ACTION_OBSERVE_STATE = "observeState";
    public static final String ACTION_UNOBSERVE_STATE = "unObserveState";

    public static final String PARAM_SERVICE_ID = "serviceId";

    public StateObserver stateObserver;
    public QuickAppServiceProvider serviceProvider;

    // Forwards a follow state to the request's callback.
    public static void forwardState(QuickAppService service, Boolean isFollowed, Request request) {
        service.callbackState(isFollowed, request);
    }

    // Forwards a failed server response to the request's callback.
    public static void forwardFailure(QuickAppService service, Response response, Request request) {
        service.callbackFailure(response, request);
    }

    @Override
    public org.brivirel.bridge.Response invokeInner(Request request) throws Exception {
        String action = request.getAction();

        // The provider is looked up only while the field is null, so later requests on this
        // instance reuse the same provider.
        if (null == serviceProvider) {
            this.serviceProvider = ((QuickAppServiceProvider) ProviderManager.getDefault().getProvider("quick_app_service"));
        }

        String pkg = request.getHapEngine().getPackage();
        switch (action) {
            case ACTION_QUERY_STATE:
                // A query needs a logged-in account; without one the error goes to the callback
                // and null is returned, because the reply travels by callback rather than as the
                // return value.
                AccountProvider accountProvider = ((AccountProvider) ProviderManager.getDefault().getProvider("OPPOAccountProvider"));
                boolean isLogin = accountProvider.isLogin();
                if (!isLogin) {
                    request.getCallback().callback(new org.brivirel.bridge.Response(org.brivirel.bridge.Response.CODE_ILLEGAL_ARGUMENT, "you should login first"));
                    return null;
                }
                JSONObject param = request.getJSONParams();
                // getLong throws JSONException when serviceId is absent, and that leaves
                // invokeInner uncaught; an id of 0 is reported as an illegal argument instead.
                long serviceId = param.getLong(PARAM_SERVICE_ID);
                if (serviceId == 0) {
                    request.getCallback().callback(new org.brivirel.bridge.Response(org.brivirel.bridge.Response.CODE_ILLEGAL_ARGUMENT, "illegal argument"));
                    return null;
                }

                stateObserver = new StateObserver(request);
                serviceProvider.requestRelations(pkg, serviceId, new RequestCallback<Boolean>() {
                    @Override
                    public void onFailure(int i, Response response) {
                        forwardFailure(QuickAppService.this, response, request);
                    }

                    @Override
                    public void onSuccess(int i, Boolean isFollowed) {
                        forwardState(QuickAppService.this, isFollowed, request);
                    }
                });
                break;
            case ACTION_OBSERVE_STATE:
                // Each observe call replaces the previous observer both in the field and in the
                // provider, so only the latest request receives updates.
                stateObserver = new StateObserver(request);
                serviceProvider.setStateObserver(stateObserver);
                break;
            case ACTION_UNOBSERVE_STATE:
                if (null != serviceProvider) {
                    serviceProvider.setStateObserver(null);
                    stateObserver = null;
                }
                break;
            // Unknown actions return NO_ACTION; handled actions return null because their results
            // arrive later through the callback.
            default:
                return org.brivirel.bridge.Response.NO_ACTION;
        }
        return null;
    }

    @Override
    public String getName() {
        return SERVICE_NAME;
    }

    public final void callbackState(Boolean isFollowed,Request request) {
        try {
            JSONObject result = new JSONObject();
            // The success payload is a single field, for example {"state":true}; if building it
            // throws JSONException, the trace is printed and the callback is not invoked.
            result.put("state", isFollowed);
            request.getCallback().callback(new org.brivirel.bridge.Response(result));
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    public final void callbackFailure(Response response, Request request) {
        // The server code arrives as a string and is parsed to an int, so "404" becomes 404; a
        // non-numeric code throws NumberFormatException.
        int code = Integer.parseInt(response.getCode());
        org.brivirel.bridge.Response newRes = new org.brivirel.bridge.Response(code, response.getMsg());
        request.getCallback().callback(newRes);
    }

    @Override
    public void dispose(boolean force) {
        // Clearing the observer stops the provider from calling back into the request after this
        // extension is disposed.
        super.dispose(force);
        if (null != serviceProvider) {
            serviceProvider.setStateObserver(null);
        }
    }

    // Holds the request whose callback receives every state change pushed by the provider.
    public class StateObserver implements RequestCallback<Boolean> {
        public Request request;
        public StateObserver(Request request) {
            this.request = request;
        }

        @Override
        public void onFailure(int i, Response response) {
            forwardFailure(QuickAppService.this, response, request);
        }

        @Override
        public void onSuccess(int state, Boolean o) {
            // The int code alone sets the state: 1 gives true, and any other value, such as 0 or
            // 2, gives false; the Boolean argument is ignored.
            boolean isFollowed = state == 1;
            forwardState(QuickAppService.this, isFollowed, request);
        }
    }
}

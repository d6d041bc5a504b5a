/*
 * Serves account actions from the hybrid bridge. login and reLogin run a LoginTask on the shared
 * executor, getToken replies through the callback, and getTokenSync returns its answer directly.
 * Each action that needs a token first looks up the TokenProvider in ServiceRegistry under
 * "OPPOAccountProvider" if none is cached. It then treats an empty token or "-1" as an error.
 */
package com.nearme.instant.features.service.oppoaccount;

import app.core.v100800.AccountConfig;
import app.core.v100800.LoginTask;
import app.core.v100800.ServiceRegistry;
import app.core.v100800.TaskRunner;
import app.core.v100800.TokenProvider;

import android.text.TextUtils;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONObject;

public class OPPOAccount extends FeatureExtension {

    /**
     * Cached on first use by any action and never cleared. It is set without locking, so two
     * concurrent first calls may both do the lookup.
     */
    public TokenProvider tokenProvider;

    @Override
    public final Response invokeInner(final Request request) {
        // login and reLogin differ only in the mode flag passed to LoginTask (0 or 1). Both run on
        // the shared executor; when the view has no activity the callback gets ERROR instead. Both
        // return SUCCESS at once, and any result comes later through the task.
        if ("login".equals(request.getAction())) {
            if (this.tokenProvider == null) {
                this.tokenProvider = (TokenProvider) ServiceRegistry.instance.get("OPPOAccountProvider");
            }
            if (request.getView().getActivity() != null) {
                int sdkVersion = AccountConfig.sdkVersion;
                TaskRunner.executor.execute(new LoginTask(this, request, 0));
            } else {
                request.getCallback().callback(Response.ERROR);
            }
        } else if ("reLogin".equals(request.getAction())) {
            if (this.tokenProvider == null) {
                this.tokenProvider = (TokenProvider) ServiceRegistry.instance.get("OPPOAccountProvider");
            }
            if (request.getView().getActivity() != null) {
                int sdkVersion2 = AccountConfig.sdkVersion;
                TaskRunner.executor.execute(new LoginTask(this, request, 1));
            } else {
                request.getCallback().callback(Response.ERROR);
            }
        } else {
            // Stands in the error text when the token is empty. For example, an empty token gives
            // "token error: null", while "-1" gives "token error: -1".
            String str = "null";
            String token;
            if ("getToken".equals(request.getAction())) {
                if (this.tokenProvider == null) {
                    this.tokenProvider = (TokenProvider) ServiceRegistry.instance.get("OPPOAccountProvider");
                }
                TokenProvider tokenProvider = this.tokenProvider;
                token = tokenProvider.getToken();
                // Both the empty token and the "-1" token become a CODE_GENERIC_ERROR response
                // carrying the token in its message.
                if (TextUtils.isEmpty(token) || "-1".equals(token)) {
                    Callback callback = request.getCallback();
                    StringBuilder sb = new StringBuilder();
                    sb.append("token error: ");
                    if (!TextUtils.isEmpty(token)) {
                        str = token;
                    }
                    sb.append(str);
                    callback.callback(new Response(Response.CODE_GENERIC_ERROR, sb.toString()));
                } else {
                    // JSONObject.put can throw, for example on a null key; in that case the
                    // callback gets ERROR instead of the token.
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("token", token);
                        request.getCallback().callback(new Response(jSONObject));
                    } catch (Exception e) {
                        request.getCallback().callback(Response.ERROR);
                    }
                }
            } else if ("getTokenSync".equals(request.getAction())) {
                // Same token rules as getToken, but the Response is the method's return value and
                // the callback is not used.
                if (this.tokenProvider == null) {
                    this.tokenProvider = (TokenProvider) ServiceRegistry.instance.get("OPPOAccountProvider");
                }
                TokenProvider tokenProvider2 = this.tokenProvider;
                token = tokenProvider2.getToken();
                if (!TextUtils.isEmpty(token) && !"-1".equals(token)) {
                    try {
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put("token", token);
                        return new Response(jSONObject2);
                    } catch (Exception e2) {
                        return Response.ERROR;
                    }
                } else {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("token error: ");
                    if (!TextUtils.isEmpty(token)) {
                        str = token;
                    }
                    sb2.append(str);
                    return new Response(Response.CODE_GENERIC_ERROR, sb2.toString());
                }
            }
        }
        // Reached for login, reLogin, getToken and any unknown action. For getToken, the real
        // result has already gone through the callback.
        return Response.SUCCESS;
    }

    @Override
    public final String getName() {
        // Feature name under which the bridge routes requests to this class.
        return "service.oppoinneraccount";
    }
}

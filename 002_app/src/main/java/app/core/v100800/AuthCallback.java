/*
 * Turns session events into answers on a bridge Request and reports each outcome to EngineManager
 * under the stored package name, app id and session id. onStart and onStop both answer
 * USER_DENIED. onError passes on the error message, and onAdd returns the code and state from an
 * AuthInfo. onRemove returns token fields from it only when account.a() returns true. JSON
 * building sits inside try blocks, so a failure while building a result still answers the request
 * with a generic error and reports code 400.
 */
package app.core.v100800;

import android.text.TextUtils;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.service.account.Account;
import org.json.JSONObject;

public final class AuthCallback implements SessionCallback {
    public final Account account;
    public final String appId;
    public final String packageName;
    public final Request request;
    public final String sessionId;

    /**
     * The three strings are taken in order as package name, app id and session id; swapping them
     * would misroute every report.
     */
    public AuthCallback(Account account, Request request, String str, String str2, String str3) {
        this.account = account;
        this.request = request;
        this.packageName = str;
        this.appId = str2;
        this.sessionId = str3;
    }

    @Override
    public final void onStart() {
        this.request.getCallback().callback(Response.USER_DENIED);
        EngineManager.getInstance().reportStatus(this.packageName, this.appId, this.sessionId, 500);
    }

    @Override
    public final void onStop() {
        this.request.getCallback().callback(Response.USER_DENIED);
        EngineManager.getInstance().reportStatus(this.packageName, this.appId, this.sessionId, 501);
    }

    @Override
    public final void onError(int i, String str) {
        // An empty or null message falls back to the shared Response.ERROR, otherwise the message
        // goes out with the generic error code; either way the caller's code i is what gets
        // reported.
        this.request.getCallback().callback(TextUtils.isEmpty(str) ? Response.ERROR : new Response(Response.CODE_GENERIC_ERROR, str));
        EngineManager.getInstance().reportError(this.packageName, this.appId, this.sessionId, i);
    }

    @Override
    public final void onAdd(AuthInfo authInfo) {
        String str = this.sessionId;
        String str2 = this.appId;
        String str3 = this.packageName;
        Request request = this.request;
        try {
            if (authInfo != null) {
                // The result object has two keys, code and state, copied from authInfo.
                request.getCallback().callback(new Response(new JSONObject().put("code", authInfo.code).put("state", authInfo.state)));
                EngineManager.getInstance().reportSuccess(str3, str2, str);
            } else {
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "authInfo is null"));
                EngineManager.getInstance().reportError(str3, str2, str, 602);
            }
        } catch (Exception e) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
            EngineManager.getInstance().reportError(str3, str2, str, 400);
        }
    }

    @Override
    public final void onRemove(AuthInfo authInfo) {
        String str = this.sessionId;
        String str2 = this.appId;
        String str3 = this.packageName;
        Request request = this.request;
        try {
            // When account.a() returns false the request gets Response.ERROR and nothing is
            // reported to EngineManager, unlike the other failure paths here.
            if (this.account.a()) {
                if (authInfo != null) {
                    request.getCallback().callback(new Response(new JSONObject().put("accessToken", authInfo.accessToken).put("state", authInfo.state).put("tokenType", authInfo.tokenType).put("scope", authInfo.scope).put("expiresIn", authInfo.expiresIn)));
                    EngineManager.getInstance().reportSuccess(str3, str2, str);
                } else {
                    request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "authInfo is null"));
                    EngineManager.getInstance().reportError(str3, str2, str, 601);
                }
            } else {
                request.getCallback().callback(Response.ERROR);
            }
        } catch (Exception e) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
            EngineManager.getInstance().reportError(str3, str2, str, 400);
        }
    }
}

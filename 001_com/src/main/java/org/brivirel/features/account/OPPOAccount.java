/*
 * Bridges script requests for account login, re-login, token and ssoId lookup, and verification to
 * an AccountProvider fetched from ProviderManager under "OPPOAccountProvider". invokeInner
 * dispatches on the action name to one handler. Every action except getTokenSync is asynchronous:
 * it reports its real outcome through the request's Callback, while invokeInner itself returns
 * Response.SUCCESS at once. initProvider looks the provider up lazily and caches it in a field
 * that later calls share. Login and re-login adapt the provider's callback through
 * LoginCallbackImpl, and verify builds its own anonymous callback.
 */
package org.brivirel.features.account;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.oppoaccount.AccountProvider;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;

/**
 * Feature extension exposing OPPO account login, re-login, token, ssoId and verify actions,
 * backed by the "OPPOAccountProvider" provider.
 */
@FeatureExtensionAnnotation(
        name = OPPOAccount.NAME,
        actions = {
                @ActionAnnotation(name = OPPOAccount.ACTION_LOGIN, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = OPPOAccount.ACTION_RE_LOGIN, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = OPPOAccount.ACTION_GET_TOKEN, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = OPPOAccount.ACTION_GET_SSO_ID, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = OPPOAccount.ACTION_GET_TOKEN_SYNC, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = OPPOAccount.ACTION_VERIFY, mode = Extension.Mode.ASYNC)
        }
)
public class OPPOAccount extends FeatureExtension {

    // Feature name the extension is registered under; both getName and the class annotation refer
    // to it.
    public static final String NAME = "service.oppoinneraccount";

    // invokeInner matches these action names against request.getAction(); each also appears in an
    // ActionAnnotation entry, which fixes whether the action runs sync or async.
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_RE_LOGIN = "reLogin";
    public static final String ACTION_GET_TOKEN = "getToken";
    public static final String ACTION_GET_TOKEN_SYNC = "getTokenSync";
    public static final String ACTION_GET_SSO_ID = "getSsoId";
    public static final String ACTION_VERIFY = "verify";

    // JSON keys under which the token actions and getSsoId return their value.
    public static final String KEY_TOKEN = "token";
    public static final String KEY_SSO_ID = "ssoId";

    public static final String TAG = "OPPOAccount";

    // Cached provider, null until the first handler that calls initProvider; it is kept across
    // requests.
    public AccountProvider accountProvider;

    // Fetches the provider only while the field is null, so later calls reuse the cached instance.
    private void initProvider() {
        if (accountProvider == null) {
            accountProvider = (AccountProvider) ProviderManager.getDefault().getProvider("OPPOAccountProvider");
        }
    }

    // Adapts the provider's login result to the bridge callback for both login and reLogin; with a
    // null callback, both methods do nothing.
    public class LoginCallbackImpl implements AccountProvider.LoginCallback2 {
        public Callback callback;

        public LoginCallbackImpl(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoginSuccess() {
            if (callback != null) {
                callback.callback(Response.SUCCESS);
            }
        }

        @Override
        public void onLoginFail(int i, String s) {
            if (callback != null) {
                // Failure keeps the provider's own code and message, so the caller sees them
                // instead of a generic error.
                callback.callback(new Response(i, s));
            }
        }
    }

    public final void handleLogin(Request request) {
        // A null request returns without any callback, so the caller gets only the SUCCESS from
        // invokeInner.
        if (request == null) {
            return;
        }
        initProvider();
        // The activity is only checked for presence; login itself receives no Context.
        Context activity = request.getNativeInterface().getActivity();
        if (activity == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        // Posts the provider call to the UI thread; the result arrives later through
        // LoginCallbackImpl.
        request.getNativeInterface().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                accountProvider.login(new LoginCallbackImpl(request.getCallback()));
            }
        });
    }

    // Same flow as handleLogin, but calling reLogin.
    public final void handleReLogin(Request request) {
        if (request == null) {
            return;
        }
        initProvider();
        Context activity = request.getNativeInterface().getActivity();
        if (activity == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        request.getNativeInterface().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                accountProvider.reLogin(new LoginCallbackImpl(request.getCallback()));
            }
        });
    }

    public final void handleGetToken(Request request) {
        initProvider();
        String token = accountProvider.getToken();

        // An empty token or "-1" means no valid token is available
        if (TextUtils.isEmpty(token) || "-1".equals(token)) {
            // Affects only the message: an empty token reads "token error: null", while "-1" reads
            // "token error: -1".
            token = TextUtils.isEmpty(token) ? "null" : token;
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "token error: " + token));
            return;
        }

        // A valid token, e.g. "abc", reaches the callback as {"token":"abc"}.
        try {
            JSONObject object = new JSONObject();
            object.put(KEY_TOKEN, token);
            request.getCallback().callback(new Response(object));
        } catch (Exception e) {
            request.getCallback().callback(Response.ERROR);
        }
    }

    // Synchronous twin of handleGetToken: same checks and payload, but the Response goes back to
    // invokeInner instead of to a callback.
    public final Response handleGetTokenSync(Request request) {
        initProvider();
        String token = accountProvider.getToken();

        // An empty token or "-1" means no valid token is available
        if (TextUtils.isEmpty(token) || "-1".equals(token)) {
            token = TextUtils.isEmpty(token) ? "null" : token;
            return new Response(Response.CODE_GENERIC_ERROR, "token error: " + token);
        }

        try {
            JSONObject object = new JSONObject();
            object.put(KEY_TOKEN, token);
            return new Response(object);
        } catch (Exception e) {
            return Response.ERROR;
        }
    }

    public final void handleGetSsoId(Request request) {
        // Unlike the other handlers, fetches the provider from ProviderManager on each call
        // instead of through initProvider, and leaves the cached field untouched.
        String ssoId = ((AccountProvider) ProviderManager.getDefault()
                .getProvider("OPPOAccountProvider")).getSsoId();
        // An empty or null ssoId yields a generic error; otherwise the result is {"ssoId": value}.
        if (TextUtils.isEmpty(ssoId)) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "ssoId error: ssoId is null"));
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put(KEY_SSO_ID, ssoId);
            request.getCallback().callback(new Response(object));
        } catch (Exception e) {
            request.getCallback().callback(Response.ERROR);
        }
    }

    /**
     * Starts account verification with the businessId and appSecret from the request parameters.
     */
    public final void handleVerify(Request request) {
        try {
            // Malformed or null params make the JSONObject constructor throw, which lands in the
            // outer catch.
            String params = request.getRawParams();
            JSONObject jsonObject = new JSONObject(params);
            // optString gives an empty string for a missing key, so absent fields are passed on as
            // "" instead of failing here.
            String businessId = jsonObject.optString("businessId");
            String verifySecret = jsonObject.optString("appSecret");
            initProvider();
            Context activity = request.getNativeInterface().getActivity();
            String packageName = request.getApplicationContext().getPackage();
            // Checked after the params are parsed, so bad JSON is reported before a missing
            // activity.
            if (activity == null) {
                LogUtility.e(TAG, "verify: activity is null");
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "Activity为空"));
                return;
            }
            // The returned boolean only says whether verification began; the outcome arrives later
            // through one of the two callback methods.
            boolean started = accountProvider.startVerify(
                    activity,
                    packageName,
                    businessId,
                    verifySecret,
                    new AccountProvider.VerifyCallback() {
                        @Override
                        public void onSuccess(String ticket, int code, String msg) {
                            try {
                                // The success payload carries all three values, e.g.
                                // {"ticket":"t1","code":0,"msg":"ok"}.
                                JSONObject result = new JSONObject();
                                result.put("ticket", ticket);
                                result.put("code", code);
                                result.put("msg", msg);
                                request.getCallback().callback(new Response(result));
                            } catch (Exception e) {
                                LogUtility.w(TAG, "verify: build result failed", e);
                                request.getCallback().callback(Response.ERROR);
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            LogUtility.e(TAG, "verify failed, errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                            // Passes the provider's error code and message through unchanged.
                            request.getCallback().callback(new Response(errorCode, errorMsg));
                        }
                    }
            );
            // When startVerify returns false, no provider callback is expected, so the error is
            // reported here.
            if (!started) {
                LogUtility.e(TAG, "verify: startVerify return false");
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "启动校验失败"));
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse failure, becomes a generic error whose message
            // ends with e.getMessage().
            LogUtility.e(TAG, "verify: exception", e);
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "校验异常: " + e.getMessage()));
        }
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        // Async handlers answer through the callback and then fall through to the final return.
        if (ACTION_LOGIN.equals(request.getAction())) {
            handleLogin(request);
        } else if (ACTION_RE_LOGIN.equals(request.getAction())) {
            handleReLogin(request);
        } else if (ACTION_GET_TOKEN.equals(request.getAction())) {
            handleGetToken(request);
        } else if (ACTION_GET_SSO_ID.equals(request.getAction())) {
            handleGetSsoId(request);
        } else if (ACTION_GET_TOKEN_SYNC.equals(request.getAction())) {
            // Only this branch returns the handler's own Response.
            return handleGetTokenSync(request);
        } else if (ACTION_VERIFY.equals(request.getAction())) {
            handleVerify(request);
        }
        // Also reached when the action matches none of the constants.
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return NAME;
    }
}

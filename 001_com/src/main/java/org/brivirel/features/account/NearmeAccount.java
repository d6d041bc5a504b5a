/*
 * Offers one asynchronous action, oneKeyLogin, as an app feature. invokeInner throttles the action
 * to one call per second. handleOneKeyLogin registers a OneKeyLoginListener, keyed by the
 * request's JS callback, before asking the AccountProvider to start the login. The result comes
 * back as an activity result: the listener unregisters itself and turns the returned Intent into
 * the callback response. If starting fails, handleOneKeyLogin unregisters the listener and answers
 * with ERROR.
 */
package org.brivirel.features.account;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.instant.account.AccountService;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.runtime.FlavorDifference;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

/** 有关账号的扩展 */
@FeatureExtensionAnnotation(
        name = NearmeAccount.SERVICE_NAME,
        actions = {
                @ActionAnnotation(name = NearmeAccount.ACTION_ONE_KEY_LOGIN, mode = Extension.Mode.ASYNC)
        })
public class NearmeAccount extends FeatureExtension {
    public static final String TAG = "NearmeAccount";

    public static final String SERVICE_NAME = "nearme.account";

    public static final String ACTION_ONE_KEY_LOGIN = "oneKeyLogin";

    public static final String PARAM_HIDE_OTHER_LOGIN = "hideOtherLogin";

    // Minimum gap in milliseconds between accepted oneKeyLogin calls, measured with
    // elapsedRealtime.
    public static final int MIN_INTERVAL_MS = 1000;

    // Time of the last accepted call. 0 means there has been none yet, which turns the throttle
    // check off.
    public long lastInvokeTime = 0;

    // Pending listeners keyed by JS callback, so a finished or failed login can find and
    // unregister its own listener.
    public Map<String, LifecycleListener> lifecycleListeners = new HashMap<>();

    public NearmeAccount() {}

    @Override
    public String getName() {
        return SERVICE_NAME;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (ACTION_ONE_KEY_LOGIN.equals(request.getAction())) {
            // The check and the update run under the instance lock, so two concurrent calls cannot
            // both pass. Example: last call at 5000 ms; a call at 5800 ms (gap 800, not above
            // 1000) is refused, while one at 6001 ms is handled. The timestamp is taken after
            // handleOneKeyLogin returns, even when it answered with an error.
            synchronized (this) {
                long curTime = SystemClock.elapsedRealtime();
                if (lastInvokeTime != 0 && (curTime - lastInvokeTime) <= MIN_INTERVAL_MS) {
                    request.getCallback().callback(Response.TOO_MANY_REQUEST);
                } else {
                    handleOneKeyLogin(request);
                    lastInvokeTime = SystemClock.elapsedRealtime();
                }
            }
        }
        // NO_ACTION is returned in every case; the real answer for oneKeyLogin goes through the
        // callback.
        return Response.NO_ACTION;
    }

    // Always starts with "profile", then appends each "phone" or "openid" token of the
    // comma-separated scope parameter in its original order. Other tokens are dropped, including
    // "profile" itself and tokens with spaces, while repeats are appended again. For example,
    // "openid,foo,phone" gives "profile,openid,phone", and a missing or empty parameter gives
    // "profile,phone,openid".
    public final String buildScope(Request request) throws JSONException {
        String scope =
                request.getJSONParams().optString("scope", "profile" + "," + "phone," + "openid");
        if (TextUtils.isEmpty(scope)) {
            return "profile" + "," + "phone," + "openid";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("profile");
        String[] split = scope.split(",");
        for (String s : split) {
            if (Objects.equals(s, "phone")) {
                builder.append(",");
                builder.append(s);
            } else if (Objects.equals(s, "openid")) {
                builder.append(",");
                builder.append(s);
            }
        }
        return builder.toString();
    }

    public final void handleOneKeyLogin(Request request) {
        // The context comes from the request's WebView, not from the native interface's activity.
        Context context = request.getView().getWebView().getContext();
        final String pkgName = request.getHapEngine().getPackage();

        if (TextUtils.isEmpty(pkgName)) {
            request.getCallback().callback(Response.ERROR);
            return;
        }

        // EU flavor builds reject the action with code 203.
        if(FlavorDifference.isEu()) {
            request.getCallback().callback(new Response(203,"not support in eu"));
            return;
        }

        boolean isShowAcPage = false;
        // The listener is registered before oneKeyLogin is started; the catch block below undoes
        // both registrations if starting fails.
        OneKeyLoginListener listener = new OneKeyLoginListener(request);
        lifecycleListeners.put(request.getJsCallback(), listener);
        request.getNativeInterface().addLifecycleListener(listener);
        try {
            // "isShowAcPage" is required. If it is missing, getBoolean throws, the catch block is
            // reached, the listener is unregistered and an error is returned.
            isShowAcPage = request.getJSONParams().getBoolean("isShowAcPage");

            String scope = buildScope(request);

            boolean hideOtherLogin = request.getJSONParams().optBoolean(PARAM_HIDE_OTHER_LOGIN, false);

            if (!hideOtherLogin) {
                hideOtherLogin = request.getJSONParams().optBoolean(PARAM_HIDE_OTHER_LOGIN, false);

            }
            String log = "hidden_other_login:" + hideOtherLogin;

            AccountService accountProvider;
            accountProvider =
                    (AccountService)
                            ProviderManager.getDefault().getProvider("AccountProvider");

            // A missing provider is turned into an exception, so the same catch path removes the
            // listener and answers ERROR.
            if(accountProvider != null){
                accountProvider.oneKeyLogin(context, pkgName, isShowAcPage, scope, hideOtherLogin);
            } else {
                throw new IllegalStateException("AccountProvider not found");
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "oneKeyLogin failed", e);
            lifecycleListeners.remove(request.getJsCallback());
            request.getNativeInterface().removeLifecycleListener(listener);
            request.getCallback().callback(Response.ERROR);
        }
    }

    // Handles the login's activity result for one request; results with a requestCode other than 1
    // are ignored.
    public class OneKeyLoginListener extends LifecycleListener {


        public Request request;

        public OneKeyLoginListener(Request request) {
            this.request = request;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1) {
                // The listener is removed from the map by the JS callback string that
                // handleOneKeyLogin stored, and then unregistered so it handles only one result.
                LifecycleListener listener = lifecycleListeners.remove(request.getJsCallback().toString());
                if (listener != null) {
                    request.getNativeInterface().removeLifecycleListener(listener);
                }
                // Without a result Intent there is no code to read, so a plain ERROR is returned;
                // the listener has already been removed.
                if (data == null) {
                    request.getCallback().callback(Response.ERROR);
                    return;
                }
                // A missing "code" extra defaults to 200, so only an explicit 0 counts as success.
                int code = data.getIntExtra("code", 200);
                String error = data.getStringExtra("message");

                if (code == 0) {
                    // On success the "data" extra becomes accessToken. putOpt skips a null value,
                    // so a missing extra yields an empty object.
                    String resultToken = data.getStringExtra("data");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.putOpt("accessToken", resultToken);
                        request.getCallback().callback(new Response(jsonObject));
                    } catch (JSONException e) {
                        LogUtility.e(TAG, "exception  ", e);
                        request.getCallback().callback(Response.ERROR);
                    }
                } else {
                    // Any other code is passed to the caller together with the "message" extra,
                    // which may be null.
                    request.getCallback().callback(new Response(code, error));
                }
            }
        }
    }
}

/*
 * Serves the service.account bridge feature: invokeInner routes each request by action name to
 * authorization, profile lookup, login-state check, phone-number lookup or a provider-name query.
 * All but the provider query answer through the request's callback, often later from an
 * AccountProviderDelegate callback, while invokeInner itself returns at once. The delegate is
 * looked up from ProviderManager under "AccountProvider" the first time it is needed and cached in
 * accountProvider, which every handler shares. Phone-number lookups are serialized by the
 * requestInProgress flag. Authorization and profile requests report start, success and failure to
 * RuntimeStatisticsHelper with the app's package name and the tag "base".
 */
package org.brivirel.webviewfeature;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.instant.account.AccountProviderDelegate;
import com.nearme.instant.account.AuthInfo;
import com.nearme.instant.account.UserInfo;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.ProviderUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge extension of the service.account feature: authorization, profile, login state and phone number.
 */
@FeatureSchema(actions = {
    @APISchema(api = Account.ACTION_ACCOUNT_AUTHORIZE,
        objectParam = {@ParamSchema(param = Account.TYPE_KEY),
                       @ParamSchema(param = Account.REDIRECT_URI_KEY),
                       @ParamSchema(param = Account.SCOPE_KEY),
                       @ParamSchema(param = Account.STATE_KEY)},
        successValue = {Account.STATE_KEY, Account.CODE_KEY, Account.ACCESS_TOKEN_KEY,
                        Account.TOKEN_TYPE_KEY, Account.EXPIRES_IN_KEY, Account.SCOPE_KEY}),
    @APISchema(api = Account.ACTION_GET_ACCOUNT_PROVIDER),
    @APISchema(api = Account.ACTION_GET_ACCOUNT_PROFILE,
        objectParam = {@ParamSchema(param = Account.TOKEN_KEY)},
        successValue = {Account.USER_OPENID_KEY, Account.ID_KEY, Account.UNIONID_KEY,
                        Account.NICKNAME_KEY, Account.AVATAR_KEY}),
    @APISchema(api = Account.ACTION_IS_ACCOUNT_LOGIN, successValue = {Account.IS_LOGIN_KEY}),

})
@WebFeatureExtensionAnnotation(
    name = Account.FEATURE_NAME,
    actions = {
        @ActionAnnotation(name = Account.ACTION_GET_ACCOUNT_PROVIDER, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = Account.ACTION_ACCOUNT_AUTHORIZE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = Account.ACTION_GET_ACCOUNT_PROFILE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = Account.ACTION_IS_ACCOUNT_LOGIN, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = Account.ACTION_GET_PHONE_NUMBER, mode = Extension.Mode.ASYNC),
    })
public class Account extends WebFeatureExtension {
    public static final String TAG = "Account";

    public static final String FEATURE_NAME = "service.account";

    public static final String ACTION_ACCOUNT_AUTHORIZE = "accountAuthorize";
    public static final String ACTION_GET_ACCOUNT_PROVIDER = "getAccountProvider";
    public static final String ACTION_GET_ACCOUNT_PROFILE = "getAccountProfile";
    public static final String ACTION_IS_ACCOUNT_LOGIN = "isAccountLogin";
    public static final String ACTION_GET_PHONE_NUMBER = "getAccountPhoneNumber";

    // RESPONSE_TYPE_CODE and TYPE_TOKEN are the only values requestAuthorize accepts for the type
    // param.
    public static final String RESPONSE_TYPE_CODE = "code";
    public static final String TYPE_TOKEN = "token";
    public static final String TYPE_KEY = "type";
    public static final String REDIRECT_URI_KEY = "redirectUri";
    public static final String SCOPE_KEY = "scope";
    public static final String STATE_KEY = "state";
    public static final String TOKEN_KEY = "token";
    public static final String CODE_KEY = "code";
    public static final String ACCESS_TOKEN_KEY = "accessToken";
    public static final String TOKEN_TYPE_KEY = "tokenType";
    public static final String EXPIRES_IN_KEY = "expiresIn";
    public static final String USER_OPENID_KEY = "openid";
    public static final String ID_KEY = "id";
    public static final String ENCRYPT_KEY = "encrypt";
    public static final String OPENID_KEY = "openid";
    public static final String UNIONID_KEY = "unionid";
    public static final String NICKNAME_KEY = "nickname";
    public static final String AVATAR_KEY = "avatar";
    public static final String PHONE_NUMBER_KEY = "phoneNumber";
    public static final String LOGIN_TYPE_KEY = "loginType";
    public static final String IS_LOGIN_KEY = "isLogin";
    public static final String NONE_VALUE = "none";


    // Cached account delegate. It stays null until a ProviderManager lookup succeeds, and a failed
    // lookup leaves it null, so the next ensureAccountProvider call tries again.
    public AccountProviderDelegate accountProvider;
    // True while a phone-number request waits on the delegate. It is set by getAndSet in
    // requestPhoneNumber and cleared in each PhoneNumberCallback method, so only one such request
    // runs at a time per instance.
    public AtomicBoolean requestInProgress = new AtomicBoolean(false);


    // Dispatches by action. The async handlers only start work and send their outcome through
    // request.getCallback(), so returning SUCCESS here means the call was accepted, not that it
    // succeeded. getAccountProvider is the only action whose result is this return value, and
    // unknown actions are logged and get NO_ACTION.
    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (ACTION_ACCOUNT_AUTHORIZE.equals(action)) {
            requestAuthorize(request);
        } else if (ACTION_GET_ACCOUNT_PROFILE.equals(action)) {
            requestProfile(request);
        } else if (ACTION_GET_ACCOUNT_PROVIDER.equals(action)) {
            return getAccountProvider();
        } else if (ACTION_IS_ACCOUNT_LOGIN.equals(action)) {
            requestIsLogin(request);
        }  else if (ACTION_GET_PHONE_NUMBER.equals(action)) {
            requestPhoneNumber(request);
        } else {
            Log.e(TAG, "unsupport action:" + action);
            return Response.NO_ACTION;
        }
        return Response.SUCCESS;
    }

    // Static entry used from the anonymous callbacks as isAccountReady(Account.this). It is true
    // when a delegate is cached or can be looked up now.
    public static boolean isAccountReady(Account account) {
        return account.ensureAccountProvider();
    }

    // Looks up the delegate only when none is cached, so once a lookup has succeeded each call
    // costs one field check. It logs and returns false when the provider manager has none.
    private boolean ensureAccountProvider() {
        if (accountProvider == null) {
            accountProvider = (AccountProviderDelegate) ProviderManager.getDefault()
                    .getProvider("AccountProvider");
            if (accountProvider == null) {
                LogUtility.e(TAG, "authorize: mAccountProvider is null");
                return false;
            }
        }
        return true;
    }

    // Asks the delegate for the user's phone number, with the optional encrypt flag defaulting to
    // false when absent. Malformed rawParams throw JSONException out of this method before any
    // callback is sent.
    public void requestPhoneNumber(Request request) throws JSONException {
        String rawParams = request.getRawParams();
        JSONObject input = new JSONObject(rawParams);
        boolean encrypt = input.optBoolean(ENCRYPT_KEY, false);

        // The provider is checked before the in-progress flag is taken, so a missing delegate
        // never leaves requestInProgress stuck at true.
        if (!ensureAccountProvider()) {
            request.getCallback().callback(
                    new Response(Response.CODE_GENERIC_ERROR, "account no init"));
            return;
        }
        // getAndSet returns the old value. If an earlier request already set it, this one gets
        // TOO_MANY_REQUEST, and the flag stays with the first request until its callback clears
        // it.
        if (requestInProgress.getAndSet(true)) {
            request.getCallback().callback(Response.TOO_MANY_REQUEST);
            return;
        }
        // The package name identifies the calling app to the delegate.
        final String packageName = request.getApplicationContext().getPackage();
        if (accountProvider == null) {
            accountProvider =
                    (AccountProviderDelegate) ProviderManager.getDefault().getProvider("AccountProvider");
        }
        Context activity = request.getNativeInterface().getActivity();
        accountProvider.getPhoneNumber(activity, packageName, encrypt,
                new AccountProviderDelegate.PhoneNumberCallback() {
                    @Override
                    public void onSuccess() {
                        requestInProgress.set(false);
                        request.getCallback().callback(Response.USER_DENIED);
                    }

                    @Override
                    public void onPhoneNumber(String phoneNumber) {
                        // The flag is released before the result is handled, so a later request
                        // can start even if building this response throws.
                        requestInProgress.set(false);
                        try {
                            if (!isAccountReady(Account.this)) {
                                return;
                            }
                            // A null or empty number is answered as a generic error rather than
                            // sent back as an empty result; for example, "" yields
                            // CODE_GENERIC_ERROR with "authInfo is null".
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                JSONObject result = new JSONObject();
                                result.put(PHONE_NUMBER_KEY, phoneNumber);
                                request.getCallback().callback(new Response(result));
                            } else {
                                request.getCallback().callback(
                                        new Response(Response.CODE_GENERIC_ERROR,
                                                "authInfo is null"));
                            }
                        } catch (Exception e) {
                            request.getCallback().callback(
                                    new Response(Response.CODE_GENERIC_ERROR,
                                            e.getMessage()));
                        }
                    }

                    // An empty or null message maps to the shared Response.ERROR. Otherwise the
                    // delegate's own errorCode and message pass through to the page unchanged.
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        requestInProgress.set(false);
                        request.getCallback().callback(
                                TextUtils.isEmpty(errorMsg) ? Response.ERROR
                                        : new Response(errorCode, errorMsg));
                    }

                    @Override
                    public void onUserCancel() {
                        requestInProgress.set(false);
                        request.getCallback().callback(Response.USER_DENIED);
                    }
                });
    }

    // Fetches the user profile for the token given in the params, which is "" when absent.
    // Statistics record a start before the call, then one success or one failure, and every
    // failure path uses code 400.
    public void requestProfile(Request request) throws JSONException {
        String rawParams = request.getRawParams();
        JSONObject input = new JSONObject(rawParams);
        String token = input.optString(TOKEN_KEY);

        if (!ensureAccountProvider()) {
            request.getCallback().callback(
                    new Response(Response.CODE_GENERIC_ERROR, "account no init"));
            return;
        }
        final String packageName = request.getApplicationContext().getPackage();
        if (accountProvider == null) {
            accountProvider =
                (AccountProviderDelegate) ProviderManager.getDefault().getProvider("AccountProvider");
        }
        RuntimeStatisticsHelper.getDefault().recordGetProfile(packageName, "base");
        Context activity = request.getNativeInterface().getActivity();
        // getProfile reports synchronously whether the request could be started. False is answered
        // below with "result is false", while true leaves the outcome to onProfile.
        boolean result =
                accountProvider.getProfile(activity, packageName, token,
                        new AccountProviderDelegate.ProfileCallback() {
                            @Override
                            public void onProfile(UserInfo profile) {
                                try {
                                    if (profile != null) {
                                        // The reply carries openid, unionid, avatar and nickname.
                                        // JSONObject.put with a null value removes the key, so any
                                        // field the UserInfo leaves null is absent from the
                                        // result.
                                        JSONObject result =
                                                new JSONObject().put(OPENID_KEY, profile.getOpenid())
                                                        .put(UNIONID_KEY, profile.getUnionid())
                                                        .put(AVATAR_KEY, profile.getAvatar())
                                                        .put(NICKNAME_KEY, profile.getNickname());
                                        request.getCallback().callback(new Response(result));
                                        RuntimeStatisticsHelper.getDefault().recordGetProfileSuccess(packageName,
                                                "base");
                                    } else {
                                        request.getCallback().callback(
                                                new Response(Response.CODE_GENERIC_ERROR,
                                                        "userInfo is null"));
                                        RuntimeStatisticsHelper.getDefault().recordGetProfileFail(packageName,
                                                400, "base");
                                    }
                                } catch (Exception e) {
                                    // A JSONException from put, or any other failure while
                                    // building the reply, is sent to the page with the exception's
                                    // message and recorded as a failure with 400.
                                    request.getCallback().callback(
                                            new Response(Response.CODE_GENERIC_ERROR,
                                                    e.getMessage()));
                                    RuntimeStatisticsHelper.getDefault().recordGetProfileFail(packageName,
                                            400, "base");
                                }
                            }

                        });

        if (!result) {
            request.getCallback().callback(
                    new Response(Response.CODE_GENERIC_ERROR, "result is false"));
            RuntimeStatisticsHelper.getDefault().recordGetProfileFail(packageName,
                    400, "base");
        }
    }

    // Synchronous: the provider name from ProviderUtil is wrapped as the response itself, and the
    // account delegate is not needed.
    public Response getAccountProvider() {
        return new Response(ProviderUtil.getProvider());
    }

    // Starts an authorization for response type "code" or "token". The whole body sits in one try,
    // so JSON parse errors, the "packageName null" exception and any other exception become a
    // CODE_GENERIC_ERROR callback carrying the exception message instead of leaving this method.
    public void requestAuthorize(final Request request) throws JSONException {
        try {
            String rawParams = request.getRawParams();
            JSONObject input = new JSONObject(rawParams);
            final String type = input.optString(TYPE_KEY);
            String redirectUri = input.optString(REDIRECT_URI_KEY);
            final String scope = input.optString(SCOPE_KEY);
            String state = input.optString(STATE_KEY);
            String loginType = input.optString(LOGIN_TYPE_KEY);

            // An absent type reads as "" and is rejected here with CODE_ILLEGAL_ARGUMENT, like any
            // value other than "code" or "token".
            if (!RESPONSE_TYPE_CODE.equals(type) && !TYPE_TOKEN.equals(type)) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "unknown type"));
                return;
            }

            Context activity;
            final HapEngine hapEngine = HapEngine.getInstance(request.getApplicationContext().getPackage());
            // In card mode only an empty scope or openid is allowed, compared after lowercasing.
            // For example, "OpenID" passes, while "openid profile" is rejected with
            // CODE_ILLEGAL_ARGUMENT.
            if (hapEngine.isCardMode() && !TextUtils.isEmpty(scope) && !("openid".equals(scope.toLowerCase()))) {
                request.getCallback().callback(
                        new Response(Response.CODE_ILLEGAL_ARGUMENT, "permissions corresponding to this scope are not supported"));
                return;
            } else {
                // When the scope check passes, an activity is required because the delegate is
                // started from it. Without one the request ends with a generic error.
                activity = request.getNativeInterface().getActivity();
                if (activity == null) {
                    request.getCallback().callback(
                            new Response(Response.CODE_GENERIC_ERROR, "activity is null"));
                    return;
                }
            }
            // An empty package name throws, and the outer catch turns that into a callback with
            // the message "packageName null".
            final String packageName = request.getApplicationContext().getPackage();
            if (TextUtils.isEmpty(packageName)) {
                throw new Exception("packageName null");
            }
            if (!ensureAccountProvider()) {
                request.getCallback().callback(
                        new Response(Response.CODE_GENERIC_ERROR, "account no init"));
                return;
            }
            if (accountProvider == null) {
                accountProvider =
                        (AccountProviderDelegate) ProviderManager.getDefault().getProvider("AccountProvider");
            }
            // The start is recorded before startAuthorize, so every attempt counts, including
            // those that end in the result-is-false branch below.
            RuntimeStatisticsHelper.getDefault().recordStartAuthorize(packageName, type, scope, "base");
            // NONE_VALUE ("none") is passed as a fixed argument between redirectUri and loginType.
            // loginType comes straight from the params and may be "".
            boolean result =
                accountProvider.startAuthorize(
                    activity, packageName, type, scope, state, redirectUri, NONE_VALUE, loginType,
                        new AccountProviderDelegate.AuthorizeCallback() {

                            // Code flow result: only code and state are returned. A null AuthInfo
                            // is recorded as a failure with 602, and an exception while building
                            // the reply is recorded with 400.
                            @Override
                            public void onAuthSuccess(AuthInfo authInfo) {
                                try {
                                    if (authInfo != null) {
                                        JSONObject result = new JSONObject();
                                        result.put(CODE_KEY, authInfo.getCode()).put(STATE_KEY,
                                                authInfo.getState());
                                        request.getCallback().callback(
                                                new Response(result));
                                        RuntimeStatisticsHelper.getDefault().recordAuthorizeSuccess(packageName, type, scope,
                                                "base");
                                    } else {
                                        request.getCallback().callback(
                                                new Response(Response.CODE_GENERIC_ERROR,
                                                        "authInfo is null"));
                                        RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(packageName, type, scope,
                                                602, "base");
                                    }
                                } catch (Exception e) {
                                    request.getCallback().callback(
                                            new Response(Response.CODE_GENERIC_ERROR,
                                                    e.getMessage()));
                                    RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(packageName, type, scope,
                                            400, "base");
                                }
                            }

                            // Token flow result: accessToken, state, tokenType, scope and
                            // expiresIn are returned. A null AuthInfo is recorded with 601, and an
                            // exception is recorded with 400.
                            @Override
                            public void onTokenReceived(AuthInfo authInfo) {
                                try {
                                    if (!isAccountReady(Account.this)) {
                                        return;
                                    }
                                    if (authInfo != null) {
                                        JSONObject result = new JSONObject();
                                        result.put(ACCESS_TOKEN_KEY, authInfo.getAccessToken()).put(STATE_KEY,
                                                authInfo.getState()).put(TOKEN_TYPE_KEY,
                                                authInfo.getTokenType()).put(SCOPE_KEY,
                                                authInfo.getScope()).put(EXPIRES_IN_KEY,
                                                authInfo.getExpiresIn());
                                        request.getCallback().callback(new Response(result));
                                        RuntimeStatisticsHelper.getDefault().recordAuthorizeSuccess(packageName, type, scope,
                                                "base");
                                    } else {
                                        request.getCallback().callback(
                                                new Response(Response.CODE_GENERIC_ERROR,
                                                        "authInfo is null"));
                                        RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(packageName, type, scope,
                                                601, "base");
                                    }
                                } catch (Exception e) {
                                    request.getCallback().callback(
                                            new Response(Response.CODE_GENERIC_ERROR,
                                                    e.getMessage()));
                                    RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(packageName, type, scope,
                                            400, "base");
                                }
                            }

                            @Override
                            public void onAuthStart() {
                                request.getCallback().callback(Response.USER_DENIED);
                                RuntimeStatisticsHelper.getDefault().recordAuthorizeReject(packageName, type, scope,
                                        500, "base");
                            }

                            // A cancel answers USER_DENIED and is recorded as a reject with 501.
                            @Override
                            public void onUserCancel() {
                                request.getCallback().callback(Response.USER_DENIED);
                                RuntimeStatisticsHelper.getDefault().recordAuthorizeReject(packageName, type, scope,
                                        501, "base");
                            }

                            // The page gets CODE_GENERIC_ERROR here, or Response.ERROR when the
                            // message is empty, rather than the delegate's code. The delegate's
                            // errorCode goes only to the statistics.
                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                request.getCallback().callback(
                                        TextUtils.isEmpty(errorMsg) ? Response.ERROR
                                                : new Response(Response.CODE_GENERIC_ERROR, errorMsg));
                                RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(packageName, type, scope,
                                        errorCode, "base");
                            }

                        });
            // False means the delegate did not start the flow, so no callback method will run and
            // the request has to be answered here.
            if (!result) {
                request.getCallback().callback(
                        new Response(Response.CODE_GENERIC_ERROR, "result is false"));
                RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(packageName, type, scope,
                        400, "base");
            }
        } catch (Exception e) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
        }

    }

    // Answers isLogin through the callback using the delegate's synchronous isLogin(). Any
    // exception, including one from JSONObject.put, yields a generic error with the fixed message
    // "exception!" instead of the real cause.
    public void requestIsLogin(Request request) {
        JSONObject result = new JSONObject();
        try {
            if (!ensureAccountProvider()) {
                request.getCallback().callback(
                        new Response(Response.CODE_GENERIC_ERROR, "account no init"));
                return;
            }
            if (accountProvider == null) {
                accountProvider =
                    (AccountProviderDelegate) ProviderManager.getDefault().getProvider("AccountProvider");
            }
            result.put(IS_LOGIN_KEY, accountProvider.isLogin());
            request.getCallback().callback(new Response((result)));
        } catch (Exception e) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "exception!"));
        }
    }

    // This name ties the class to FEATURE_NAME, which the annotations above also use to register
    // the feature.
    @Override
    public String getName() {
        return FEATURE_NAME;
    }

}

/*
 * Exposes account operations to hosted apps as the "service.account" feature. getProvider answers
 * synchronously; authorize, getProfile, isLogin, getPhoneNumber and getEncryptedID are dispatched
 * by invokeInner and answer later through the request's callback. The handlers share one
 * AccountService, fetched lazily from ProviderManager under "AccountProvider" by ensureProvider
 * and cached in mAccountProvider. The authorize, profile, login and phone handlers check it first
 * and report "account no init" when it cannot be found. Authorization and profile outcomes are
 * also recorded in RuntimeStatisticsHelper, and sendProfileResult shapes the profile JSON by which
 * provider callback fired.
 */
package org.brivirel.features.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nearme.instant.account.AccountService;
import com.nearme.instant.account.AuthInfo;
import com.nearme.instant.account.UserInfo;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.ProviderUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the feature and its actions: getProvider is the one synchronous action, and authorize
 * and getPhoneNumber are marked RESIDENT_STRICT.
 */
@FeatureExtensionAnnotation(
        name = "service.account",
        actions = {
                @ActionAnnotation(name = Account.ACTION_GET_PROVIDER, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Account.ACTION_AUTHORIZE, mode = Extension.Mode.ASYNC, residentType = ActionAnnotation.ResidentType.RESIDENT_STRICT),
                @ActionAnnotation(name = Account.ACTION_GET_PROFILE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Account.ACTION_IS_LOGIN, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Account.ACTION_GET_PHONE_NUMBER, mode = Extension.Mode.ASYNC, residentType = ActionAnnotation.ResidentType.RESIDENT_STRICT),
                @ActionAnnotation(name = Account.ACTION_GET_ENCRYPTED_ID, mode = Extension.Mode.ASYNC),
        })
public class Account extends FeatureExtension {
    public static final String TAG = "Account";
    // Statistic code recorded when the provider's onStart callback ends authorization as a
    // rejection.
    public static final int AUTHORIZE_REJECT_CODE = 500;
    public static final String OPLUS_ACCOUNT_PACKAGE = "com.oplus.account";

    public static final String ACTION_GET_PROVIDER = "getProvider";
    public static final String ACTION_AUTHORIZE = "authorize";
    public static final String ACTION_GET_PROFILE = "getProfile";
    public static final String ACTION_IS_LOGIN = "isLogin";
    public static final String ACTION_GET_PHONE_NUMBER = "getPhoneNumber";
    public static final String ACTION_GET_ENCRYPTED_ID = "getEncryptedID";

    public static final String ENCRYPTED_ID_KEY = "encryptedid";

    public static final String OPENID_SCOPE = "openid";
    public static final String PHONE_SCOPE = "phone";

    public static final String TYPE_KEY = "type";
    public static final String SCOPE_KEY = "scope";
    public static final String STATE_KEY = "state";
    public static final String LOGIN_TYPE_KEY = "loginType";
    public static final String REDIRECT_URI_KEY = "redirectUri";
    public static final String TOKEN_KEY = "token";

    public static final String TYPE_CODE = "code";
    public static final String TYPE_TOKEN = "token";
    public static final String NONE_VALUE = "none";
    public static final String OPENID_KEY = "openid";
    public static final String UNIONID_KEY = "unionid";
    public static final String NICKNAME_KEY = "nickname";
    public static final String ID_KEY = "id";
    public static final String AVATAR_KEY = "avatar";
    public static final String CODE_KEY = "code";
    public static final String STATE_RESULT_KEY = "state";
    public static final String SCOPE_RESULT_KEY = "scope";
    public static final String PHONE_NUMBER_KEY = "phoneNumber";
    public static final String ENCRYPT_KEY = "encrypt";
    public static final String ACCESS_TOKEN_KEY = "accessToken";
    public static final String TOKEN_TYPE_KEY = "tokenType";
    public static final String EXPIRES_IN_KEY = "expiresIn";

    // Exact scope strings that handleAuthorize accepts outside card mode, in addition to what
    // isSupportedScope matches.
    public static final String SCOPE_BASE_PROFILE = "scope.baseProfile";
    public static final String SCOPE_BASE_PHONE = "scope.basePhone";
    public static final String SCOPE_BASE_PHONE_PROFILE = "scope.basePhoneProfile";
    public static final String SCOPE_BASE_PHONE_PROFILE_REALNAME = "scope.basePhoneProfileRealname";

    public static final String SERVICE_NAME = "service.account";

    public static final String AUTH_INFO_NULL_MESSAGE = "authInfo is null";

    // Shared provider, filled lazily by ensureProvider and reused by the handlers; it stays null
    // until a lookup succeeds.
    public AccountService mAccountProvider;
    public long lastCallTime;
    // Lets only one phone number request be in flight: it is set when a request starts and cleared
    // by each provider callback.
    public AtomicBoolean phoneNumberRequesting = new AtomicBoolean(false);

    public Account() {
        lastCallTime = 0;
    }

    @Override
    public String getName() {
        return SERVICE_NAME;
    }

    // getProvider returns its result directly. Every other action goes to its handler and SUCCESS
    // is returned at once, while the real result is delivered later through the request callback.
    @Override
    public Response invokeInner(Request request) throws JSONException {
        if (ACTION_GET_PROVIDER.equals(request.getAction())) {
            return getProvider();
        }

        if (ACTION_AUTHORIZE.equals(request.getAction())) {
            handleAuthorize(request);
        } else if (ACTION_GET_PROFILE.equals(request.getAction())) {
            handleGetProfile(request);
        } else if (ACTION_IS_LOGIN.equals(request.getAction())) {
            handleIsLogin(request);
        } else if (ACTION_GET_PHONE_NUMBER.equals(request.getAction())) {
            handleGetPhoneNumber(request);
        } else if (ACTION_GET_ENCRYPTED_ID.equals(request.getAction())) {
            handleGetEncryptedId(request);
        }
        return Response.SUCCESS;
    }

    // Wraps whatever ProviderUtil.getProvider() yields as the response content.
    public Response getProvider() {
        return new Response(ProviderUtil.getProvider());
    }

    // Validates type and scope, checks that an Activity and the provider are available, then
    // starts the provider's authorize flow. Each outcome is sent through the callback and recorded
    // with a statistic code: 500 on start, 501 on cancel, 602 or 601 for a null code or token
    // result, 400 on exceptions or a false start.
    private void handleAuthorize(Request request) {
        try {
            JSONObject params = new JSONObject(request.getRawParams());
            final String type = params.optString(Account.TYPE_KEY);
            final String redirectUri = params.optString(Account.REDIRECT_URI_KEY);
            // A missing scope defaults to "openid", so a request without scope passes both scope
            // checks below.
            final String scope = params.optString(Account.SCOPE_KEY, OPENID_SCOPE);
            final String state = params.optString(Account.STATE_KEY);
            final String loginType = params.optString(Account.LOGIN_TYPE_KEY);

            // Only the "code" and "token" flows are accepted; an empty or other type fails here,
            // before any provider work.
            if (!TYPE_CODE.equals(type) && !TYPE_TOKEN.equals(type)) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "unknown type"));
                return;
            }

            // In card mode, only an empty scope or "openid" in any letter case is allowed.
            // Elsewhere, either isSupportedScope or one of the four scope.base* strings must
            // match.
            if (HapEngine.getInstance(request.getApplicationContext().getPackage()).isCardMode()) {
                if (!TextUtils.isEmpty(scope) && !OPENID_SCOPE.equalsIgnoreCase(scope)) {
                    request
                            .getCallback()
                            .callback(
                                    new Response(
                                            Response.CODE_ILLEGAL_ARGUMENT, "permissions corresponding to this scope are not supported"));
                    return;
                }
            } else if (!isSupportedScope(scope)
                    && !SCOPE_BASE_PROFILE.equals(scope)
                    && !SCOPE_BASE_PHONE.equals(scope)
                    && !SCOPE_BASE_PHONE_PROFILE.equals(scope)
                    && !SCOPE_BASE_PHONE_PROFILE_REALNAME.equals(scope)) {
                request
                        .getCallback()
                        .callback(
                                new Response(Response.CODE_ILLEGAL_ARGUMENT, "permissions corresponding to this scope are not supported"));
                return;
            }

            Context context = request.getNativeInterface().getActivity();
            // If there is no activity, or the context is not an Activity, an error is reported
            // through the callback.
            if (context == null) {
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "activity is null"));
                return;
            }
            if (!(context instanceof Activity)) {
                LogUtility.w(TAG, "context must be activity");
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "context must be activity"));
                return;
            }

            final String packageName = request.getApplicationContext().getPackage();

            // The thrown exception reaches the outer catch, which answers with a generic error
            // carrying the message "packageName null".
            if (TextUtils.isEmpty(packageName)) {
                throw new Exception("packageName null");
            }

            // If no provider can be found, an error is reported through the callback.
            if (!ensureProvider()) {
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "account no init"));
                return;
            }

            if (mAccountProvider == null) {
                mAccountProvider = (AccountService) ProviderManager.getDefault().getProvider("AccountProvider");
            }

            // The start statistic is recorded before the provider call, so every attempt that gets
            // this far is counted whatever its outcome.
            RuntimeStatisticsHelper.getDefault()
                    .recordStartAuthorize(packageName, type, scope, "base");
            // The returned boolean only tells whether the flow could be started. The actual result
            // arrives through one of the callback methods, possibly after this method has
            // returned.
            final boolean result = mAccountProvider.startAuthorize(context, packageName, type, scope,
                    state,
                    redirectUri, NONE_VALUE, loginType,
                    new AccountService.AuthorizeCallback() {
                        @Override
                        public void onStart() {
                            // onStart answers the request as denied by the user and records a
                            // rejection with code 500.
                            request.getCallback().callback(Response.USER_DENIED);
                            RuntimeStatisticsHelper.getDefault().recordAuthorizeReject(packageName,
                                    type,
                                    scope, AUTHORIZE_REJECT_CODE, "base");

                        }

                        @Override
                        public void onCode(AuthInfo authInfo) {
                            try {
                                if (authInfo != null) {
                                    // The code flow returns the authorization code and echoes back
                                    // the state.
                                    JSONObject authorizeResult = new JSONObject();
                                    authorizeResult
                                            .put(CODE_KEY, authInfo.getCode())
                                            .put(STATE_RESULT_KEY, authInfo.getState());
                                    request.getCallback().callback(new Response(authorizeResult));
                                    RuntimeStatisticsHelper.getDefault().recordAuthorizeSuccess(packageName, type, scope, "base");
                                } else {
                                    request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, AUTH_INFO_NULL_MESSAGE));
                                    RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(packageName, type, scope, 602,"base");
                                }
                            } catch (Exception e) {
                                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
                                RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(packageName, type, scope, 400,"base");
                            }
                        }

                        @Override
                        public void onToken(AuthInfo authInfo) {
                            try {
                                if (!ensureProvider()) {
                                    return;
                                }
                                if (authInfo != null) {
                                    // The token flow returns the access token, state, token type,
                                    // granted scope and expiry.
                                    JSONObject authorizeResult = new JSONObject();
                                    authorizeResult
                                            .put(ACCESS_TOKEN_KEY, authInfo.getAccessToken())
                                            .put(STATE_RESULT_KEY, authInfo.getState())
                                            .put(TOKEN_TYPE_KEY, authInfo.getTokenType())
                                            .put(SCOPE_RESULT_KEY, authInfo.getScope())
                                            .put(EXPIRES_IN_KEY, authInfo.getExpiresIn());
                                    request.getCallback().callback(new Response(authorizeResult));
                                    RuntimeStatisticsHelper.getDefault().recordAuthorizeSuccess(packageName, type, scope, "base");
                                } else {
                                    request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, AUTH_INFO_NULL_MESSAGE));
                                    RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(packageName, type, scope, 601,"base");
                                }
                            } catch (Exception e) {
                                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
                                RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(packageName, type, scope, 400,"base");
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            // An empty error message yields the generic ERROR response instead of
                            // the provider's code. Otherwise code and message are passed through,
                            // and the statistic records errorCode in both cases.
                            request
                                    .getCallback()
                                    .callback(
                                            TextUtils.isEmpty(errorMsg)
                                                    ? Response.ERROR
                                                    : new Response(errorCode, errorMsg));
                            RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(packageName, type, scope, errorCode, "base");
                        }

                        @Override
                        public void onUserCancel() {
                            // User cancel is answered like onStart but recorded with reject code
                            // 501.
                            request.getCallback().callback(Response.USER_DENIED);
                            RuntimeStatisticsHelper.getDefault().recordAuthorizeReject(packageName,
                                    type, scope, 501,"base");
                        }
                    });

            // When startAuthorize returns false, the failure is answered and recorded with code
            // 400 here.
            if (!result) {
                request
                        .getCallback()
                        .callback(new Response(Response.CODE_GENERIC_ERROR, "result is false"));
                RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(packageName, type, scope, 400, "base");
            }
        } catch (Exception e) {
            // Catches JSON parse errors and the empty-package exception; no statistic is recorded
            // on this path.
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
        }
    }

    // Asks the provider for the user's phone number, encrypted when the "encrypt" parameter is
    // true (default false).
    private void handleGetPhoneNumber(Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        final boolean isEncrypt = params.optBoolean(Account.ENCRYPT_KEY, false);
        // If there is no provider, this reports an error and returns before the flag is claimed.
        if (!ensureProvider()) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "account no init"));
            return;
        }
        // getAndSet claims the flag atomically, so a second request arriving before a callback
        // clears it gets TOO_MANY_REQUEST.
        if (phoneNumberRequesting.getAndSet(true)) {
            request.getCallback().callback(Response.TOO_MANY_REQUEST);
            return;
        }
        final String packageName = request.getApplicationContext().getPackage();

        if (mAccountProvider == null) {
            mAccountProvider = (AccountService) ProviderManager.getDefault().getProvider("AccountProvider");
        }

        Context context = request.getNativeInterface().getActivity();
        mAccountProvider.getPhoneNumber(context, packageName, isEncrypt,
                new AccountService.PhoneCallback() {
                    @Override
                    public void onStart() {
                        // Each callback clears the flag before anything else, so a new request can
                        // start even if building the response below fails.
                        phoneNumberRequesting.set(false);
                        request.getCallback().callback(Response.USER_DENIED);
                    }

                    @Override
                    public void onPhoneNumber(String phone) {
                        phoneNumberRequesting.set(false);
                        try {
                            if (!ensureProvider()) {
                                return;
                            }
                            // An empty phone number is reported as a generic error rather than as
                            // an empty result.
                            if (!TextUtils.isEmpty(phone)) {
                                JSONObject authorizeResult = new JSONObject();
                                authorizeResult.put(PHONE_NUMBER_KEY, phone);
                                request.getCallback().callback(new Response(authorizeResult));
                            } else {
                                request
                                        .getCallback()
                                        .callback(new Response(Response.CODE_GENERIC_ERROR, AUTH_INFO_NULL_MESSAGE));
                            }
                        } catch (Exception e) {
                            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        phoneNumberRequesting.set(false);
                        request
                                .getCallback()
                                .callback(
                                        TextUtils.isEmpty(errorMsg)
                                                ? Response.ERROR
                                                : new Response(errorCode, errorMsg));
                    }

                    @Override
                    public void onUserCancel() {
                        phoneNumberRequesting.set(false);
                        request.getCallback().callback(Response.USER_DENIED);
                    }
                });
    }

    // Fetches the user profile with the optional token. The provider callback that fires selects a
    // ScopeType, and sendProfileResult builds the response and records the success or failure
    // statistic.
    private void handleGetProfile(Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        String token = params.optString(Account.TOKEN_KEY);
        if (!ensureProvider()) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "account no init"));
            return;
        }
        final String packageName = request.getApplicationContext().getPackage();

        if (mAccountProvider == null) {
            mAccountProvider = (AccountService) ProviderManager.getDefault().getProvider("AccountProvider");
        }


        // The profile statistic is recorded before the provider call, so it counts attempts rather
        // than successes.
        RuntimeStatisticsHelper.getDefault()
                .recordGetProfile( packageName,
                        "base");
        Context context = request.getNativeInterface().getActivity();
        boolean result =
                mAccountProvider.getProfile(
                        context,
                        packageName,
                        token,
                        new AccountService.ExtendedProfileCallback() {
                            @Override
                            public void onDefaultProfile(UserInfo userInfo) {
                                // The profile callbacks map to ScopeType values: default to empty,
                                // full to basePhoneAndProfile, phone to basePhone, and plain
                                // success to baseProfile.
                                sendProfileResult(ScopeType.empty, userInfo, request, packageName);
                            }

                            @Override
                            public void onFullProfile(UserInfo userInfo) {
                                sendProfileResult(ScopeType.basePhoneAndProfile, userInfo, request, packageName);
                            }

                            @Override
                            public void onPhoneProfile(UserInfo userInfo) {
                                sendProfileResult(ScopeType.basePhone, userInfo, request, packageName);
                            }

                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                sendProfileResult(ScopeType.baseProfile, userInfo, request, packageName);
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                // Provider errors are passed through unchanged, with no statistic
                                // recorded.
                                request.getCallback().callback(new Response(errorCode, message));
                            }
                        });


        // A false return from getProfile is answered as a generic error and recorded as a failure
        // with code 400.
        if (!result) {
            request
                    .getCallback()
                    .callback(new Response(Response.CODE_GENERIC_ERROR, "result is false"));
            RuntimeStatisticsHelper.getDefault()
                    .recordGetProfileFail( packageName,
                            400, "base");
        }
    }

    // Looks up the provider only while the cached field is null, so after the first successful
    // lookup it returns true without touching ProviderManager. A false result means the lookup
    // returned null and an error was logged.
    public final boolean ensureProvider() {
        if (mAccountProvider == null) {
            mAccountProvider = (AccountService) ProviderManager.getDefault().getProvider("AccountProvider");
            if (mAccountProvider == null) {
                LogUtility.e(TAG, "authorize: mAccountProvider is null");
                return false;
            }
        }
        return true;
    }

    public final void handleGetEncryptedId(Request request) throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put(ENCRYPTED_ID_KEY, "");
            request.getCallback().callback(new Response(data));
        } catch (Exception e) {
            request.getCallback().callback(Response.ERROR);
        }
    }

    // Answers {"isLogin": true or false} from the provider. Any exception becomes a generic error
    // with the fixed message "exception!".
    public void handleIsLogin(Request request) {
        JSONObject dataJson = new JSONObject();
        try {
            if (!ensureProvider()) {
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "account no init"));
                return;
            }
            if (mAccountProvider == null) {
                mAccountProvider = (AccountService) ProviderManager.getDefault().getProvider("AccountProvider");
            }
            dataJson.put("isLogin", mAccountProvider.isLogin());
            request.getCallback().callback(new Response(dataJson));
        } catch (Exception e) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "exception!"));
        }
    }

    // Matches by substring: "phone" and "scope.baseProfile" are case-sensitive, "openid" is
    // checked on a lowercased copy, and a blank scope is accepted. For example, "OpenID" passes.
    // "scope.basePhone" fails here, because its "Phone" is capitalized, and is accepted only by
    // the explicit checks in handleAuthorize.
    public final boolean isSupportedScope(String scope) {
        return scope.trim().length() == 0
                || scope.contains(PHONE_SCOPE)
                || scope.contains(SCOPE_BASE_PROFILE)
                || scope.toLowerCase(Locale.ROOT).contains(OPENID_SCOPE);
    }

    // basePhone yields only phoneNumber; empty and baseProfile yield openid, unionid, avatar and
    // nickname; basePhoneAndProfile adds phoneNumber to those four. A null userInfo or a JSON
    // failure is answered as a generic error and recorded as a failure with code 400.
    public final void sendProfileResult(int scopeType, UserInfo userInfo, Request request, String packageName) {
        JSONObject authorizeResult = null;
        try {
            if (userInfo != null) {
                authorizeResult = new JSONObject();
                if (scopeType == ScopeType.basePhone) {
                    authorizeResult.put(PHONE_NUMBER_KEY, userInfo.getPhoneNumber());
                } else {
                    authorizeResult.put(OPENID_KEY, userInfo.getOpenid());
                    authorizeResult.put(UNIONID_KEY, userInfo.getUnionid());
                    authorizeResult.put(AVATAR_KEY, userInfo.getAvatar());
                    authorizeResult.put(NICKNAME_KEY, userInfo.getNickname());
                    if (scopeType == ScopeType.basePhoneAndProfile) {
                        authorizeResult.put(PHONE_NUMBER_KEY, userInfo.getPhoneNumber());
                    }
                }
                request.getCallback().callback(new Response(authorizeResult));
                RuntimeStatisticsHelper.getDefault()
                        .recordGetProfileSuccess(packageName, "base");

            } else {
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "userInfo is null"));
                RuntimeStatisticsHelper.getDefault()
                        .recordGetProfileFail( packageName,
                                400, "base");
            }
        } catch (Exception e) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
            RuntimeStatisticsHelper.getDefault().recordGetProfileFail(packageName, 400, "base");
        }

    }

    // Source-retention annotation holding the int constants that tell sendProfileResult which
    // profile fields to return.
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScopeType {
        int empty = 0;
        int basePhone = 1;
        int baseProfile = 2;
        int basePhoneAndProfile = 3;
    }
}

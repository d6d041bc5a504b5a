/*
 * Exposes account authorization, profile lookup and the provider name to page scripts in a WebView
 * through JavascriptInterface methods. Each call takes a JSON string. Results go back by passing
 * notifyJs the script's callbackFunc name, a status code, a message and an optional JSON payload.
 * Both authorize and getProfile get the account provider through ensureAccountProvider, which
 * caches it in a field that later calls share. Each start, success, rejection or failure is
 * recorded with RuntimeStatisticsHelper under the tag web.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nearme.instant.account.AccountProviderDelegate;
import com.nearme.instant.account.AuthInfo;
import com.nearme.instant.account.UserInfo;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.ProviderUtil;

import org.brivirel.bridge.HybridProvider;
import org.brivirel.bridge.Response;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes Quick App account APIs to the js in webview.
 */
public class WebViewAccountBridge extends WebViewApiBase {
    public static final String TAG = "WebViewAccountApi";

    public static final String TYPE = "type";
    public static final String REDIRECT_URI = "redirectUri";
    public static final String SCOPE = "scope";
    public static final String STATE = "state";
    public static final String LOGIN_TYPE = "loginType";
    public static final String CALLBACK_FUNC = "callbackFunc";

    public static final String CODE = "code";
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String TOKEN_TYPE = "tokenType";
    public static final String EXPIRES_IN = "expiresIn";
    public static final String RESULT_SCOPE = "scope";
    public static final String OPENID = "openid";
    public static final String UNIONID = "unionid";
    public static final String AVATAR = "avatar";
    public static final String NICKNAME = "nickname";
    public static final String TOKEN = "token";

    public static final String NONE = "none";

    public static final String CODE_KEY = "code";
    public static final String STATE_KEY = "state";
    public static final String TOKEN_KEY = "token";
    public static final String SUCCESS = "success";

    /**
     * Looked up on the first authorize call that reaches the permission step, then reused; it
     * stays null if no hybrid provider is registered.
     */
    public HybridProvider hybridProvider;
    /**
     * Set by ensureAccountProvider and reused afterward; it is null until a lookup succeeds.
     */
    public AccountProviderDelegate accountProvider;
    public static final String SERVICE_ACCOUNT_FEATURE = "service.account";

    public WebViewAccountBridge(Context context, WebView webView) {
        super(context, webView);
    }

    /**
     * Validates the request step by step, checks the feature permission, then starts
     * authorization, whose outcomes arrive through the callback below. Failures before
     * callbackFunc is known return silently, since there is no script function to notify.
     */
    @JavascriptInterface
    public void authorize(String params) {
        if (params == null) {
            return;
        }

        JSONObject result;
        try {
            result = new JSONObject(params);
        } catch (JSONException e) {
            return;
        }

        // optString yields an empty string for missing keys, so these values are never null and
        // absent fields are passed on as empty strings.
        final String type = result.optString(TYPE);
        final String redirectUri = result.optString(REDIRECT_URI);
        final String scope = result.optString(SCOPE);
        final String state = result.optString(STATE);
        final String loginType = result.optString(LOGIN_TYPE);
        final String callbackFunc = result.optString(CALLBACK_FUNC);

        if (TextUtils.isEmpty(callbackFunc)) {
            LogUtility.e(TAG, "authorize: callbackFunc is null");
            return;
        }

        // Only code and token are accepted; a type of password, for example, gets status 400 with
        // unsupported type.
        if (!CODE.equals(type) && !TOKEN.equals(type)) {
            notifyJs(callbackFunc, 400, "unsupported type", null);
            return;
        }

        // Returns without notifying the script when no account provider is available;
        // ensureAccountProvider only logs it.
        if (!ensureAccountProvider()) {
            return;
        }

        final String pkg = getAppPackage();
        if (TextUtils.isEmpty(pkg)) {
            notifyJs(callbackFunc, 400, "get packageName failed", null);
            return;
        }

        // The permission check needs an Activity, so any other context ends the call without a
        // script callback.
        if (!(context instanceof Activity)) {
            LogUtility.e(TAG, "authorize: mContext is not a activity");
            return;
        }

        if (hybridProvider == null) {
            hybridProvider = (HybridProvider) ProviderManager.getDefault().getProvider("hybrid");
        }

        // When no hybrid provider is registered, this check is skipped and authorization
        // continues. Otherwise any result code other than SUCCESS is reported as permission
        // denied.
        if (hybridProvider != null &&
            hybridProvider.checkFeaturePermission((Activity) context, pkg, SERVICE_ACCOUNT_FEATURE)
                .getCode() != Response.SUCCESS.getCode()) {
            notifyJs(callbackFunc, 400, "permission denied", null);
            return;
        }

        // The start is recorded before startAuthorize, so a false return below counts as both a
        // start and a failure.
        RuntimeStatisticsHelper.getDefault().recordStartAuthorize(pkg, type, scope, "web");

        if (!accountProvider.startAuthorize(context, pkg, type, scope, state, redirectUri, NONE,
            loginType, new AccountProviderDelegate.AuthorizeCallback() {
                @Override
                public void onAuthSuccess(AuthInfo info) {
                    try {
                        // A null result is reported to the script with status 400 and recorded
                        // with failure code 602; the token path uses 601.
                        if (info == null) {
                            notifyJs(callbackFunc, 400, "code null", null);
                            RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(pkg, type,
                                scope, 602, "web");
                            return;
                        }
                        // The code-type success payload holds only the authorization code and the
                        // state returned with it.
                        JSONObject result = new JSONObject();
                        result.put(CODE, info.getCode()).put(STATE, info.getState());
                        notifyJs(callbackFunc, 200, SUCCESS, result.toString());
                        RuntimeStatisticsHelper.getDefault().recordAuthorizeSuccess(pkg, type, scope, "web");
                    } catch (Exception e) {
                        // Any exception while building or sending the payload is reported as
                        // status 400 and recorded as a failure with code 400.
                        notifyJs(callbackFunc, 400, "Exception occurred", null);
                        RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(pkg, type, scope,
                            400, "web");
                    }
                }

                @Override
                public void onTokenReceived(AuthInfo info) {
                    try {
                        // The provider is checked again here; if that fails, the callback ends
                        // without telling the script.
                        if (!ensureAccountProvider()) {
                            return;
                        }
                        if (info == null) {
                            notifyJs(callbackFunc, 400, "token null", null);
                            RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(pkg, type,
                                scope, 601, "web");
                            return;
                        }
                        JSONObject result = new JSONObject();
                        result.put(ACCESS_TOKEN, info.getAccessToken()).put(STATE, info.getState())
                            .put(TOKEN_TYPE, info.getTokenType()).put(SCOPE, info.getScope())
                            .put(EXPIRES_IN, info.getExpiresIn());
                        notifyJs(callbackFunc, 200, SUCCESS, result.toString());
                        RuntimeStatisticsHelper.getDefault().recordAuthorizeSuccess(pkg, type, scope, "web");
                    } catch (JSONException e) {
                        // Only JSONException is caught here, while onAuthSuccess catches any
                        // Exception.
                        notifyJs(callbackFunc, 400, "JSONException occurred", null);
                        RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(pkg, type, scope,
                            400, "web");
                    }
                }

                @Override
                public void onAuthStart() {
                }

                @Override
                public void onUserCancel() {
                    // Cancellation and denial are recorded as rejections, not failures, with 501
                    // and 500 matching the statuses sent to the script.
                    notifyJs(callbackFunc, 501, "user canceled", null);
                    RuntimeStatisticsHelper.getDefault().recordAuthorizeReject(pkg, type, scope,
                        501, "web");
                }

                public void onDenied() {
                    notifyJs(callbackFunc, 500, "user denied", null);
                    RuntimeStatisticsHelper.getDefault().recordAuthorizeReject(pkg, type, scope,
                        500, "web");
                }

                @Override
                public void onError(int errorCode, String errorDesc) {
                    // The provider's own error code goes only to statistics; the script always
                    // receives status 400 with the description, or unknown error when the
                    // description is empty.
                    notifyJs(callbackFunc, 400, TextUtils.isEmpty(errorDesc) ? "unknown error"
                        : errorDesc, null);
                    RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(pkg, type, scope,
                        errorCode, "web");
                }
            })) {
            // A false return from startAuthorize is reported to the script as status 400 with
            // result is false and recorded as a failure.
            notifyJs(callbackFunc, 400, "result is false", null);
            RuntimeStatisticsHelper.getDefault().recordAuthorizeFail(pkg, type, scope,
                400, "web");
        }
    }

    /**
     * Returns the provider name straight to the script as a string instead of through a callback.
     */
    @JavascriptInterface
    public String getProvider() {
        return ProviderUtil.getProvider();
    }

    /**
     * Follows the same parsing and silent-return rules as authorize but has no type, Activity or
     * permission check; a missing token is passed on as an empty string.
     */
    @JavascriptInterface
    public void getProfile(String params) {
        if (params == null) {
            return;
        }

        JSONObject result;
        try {
            result = new JSONObject(params);
        } catch (JSONException e) {
            return;
        }

        final String token = result.optString(TOKEN_KEY);
        final String callbackFunc = result.optString(CALLBACK_FUNC);
        if (TextUtils.isEmpty(callbackFunc)) {
            return;
        }

        if (!ensureAccountProvider()) {
            return;
        }

        RuntimeStatisticsHelper.getDefault().recordGetProfile(getAppPackage(), "web");

        // getAppPackage is called again for this request and for each statistics record rather
        // than being read once.
        if (!accountProvider.getProfile(context, getAppPackage(), token,
            new AccountProviderDelegate.ProfileCallback() {
                @Override
                public void onProfile(UserInfo info) {
                    try {
                        if (info == null) {
                            // A null user info is reported as status 400 and recorded as a profile
                            // failure.
                            notifyJs(callbackFunc, 400, "user info null", null);
                            RuntimeStatisticsHelper.getDefault().recordGetProfileFail(getAppPackage(), 400, "web");
                            return;
                        }
                        JSONObject result = new JSONObject();
                        // The success payload copies openid, unionid, avatar and nickname from the
                        // returned user info.
                        result.put(OPENID, info.getOpenid()).put(UNIONID, info.getUnionid())
                            .put(AVATAR, info.getAvatar()).put(NICKNAME, info.getNickname());
                        notifyJs(callbackFunc, 200, SUCCESS, result.toString());
                        RuntimeStatisticsHelper.getDefault().recordGetProfileSuccess(getAppPackage(), "web");
                    } catch (Exception e) {
                        notifyJs(callbackFunc, 400, "Exception occurred", null);
                        RuntimeStatisticsHelper.getDefault().recordGetProfileFail(getAppPackage(), 400, "web");
                    }
                }
            })) {
            // A false return from getProfile is reported as status 400 with unknown error and
            // recorded as a profile failure.
            notifyJs(callbackFunc, 400, "unknown error", null);
            RuntimeStatisticsHelper.getDefault().recordGetProfileFail(getAppPackage(), 400, "web");
        }
    }

    /**
     * Fetches the account provider from ProviderManager on first use and keeps it in the field. It
     * returns false, after logging, only when that lookup gives null, so callers can stop early.
     */
    public final boolean ensureAccountProvider() {
        if (accountProvider == null) {
            accountProvider = (AccountProviderDelegate) ProviderManager.getDefault().getProvider("AccountProvider");
            if (accountProvider == null) {
                LogUtility.e(TAG, "authorize: mAccountProvider is null");
                return false;
            }
        }
        return true;
    }
}

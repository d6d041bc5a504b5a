/*
 * Runs an account OAuth authorization and reports the outcome through an AuthCallback, which
 * setCallback must set before authorize runs. authorize normalizes the requested scope and stores
 * the state. Depending on login, plugin mode, the restricted flag and the prompt, it then rejects
 * at once with code 80090, starts the SDK flow through startAuth, or sends nothing. The SDK answer
 * reaches onAuthResult, which wraps either the auth code or an exchanged token in a BizResponse.
 * With an Activity context, a lifecycle listener stays registered on the application until that
 * activity is destroyed.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.cdo.jits.domain.dto.auth.AccessTokenDTO;
import com.heytap.msp.bean.BizResponse;
import com.nearme.common.util.AppUtil;
import com.platform.usercenter.account.ams.api.AcOauthCallback;
import com.platform.usercenter.account.ams.bean.AcOauthApiResponse;
import com.platform.usercenter.account.ams.bean.AcOauthRequest;
import com.platform.usercenter.account.ams.bean.AcOauthResult;
import com.platform.usercenter.oauth.agents.AcOAuthSdkManager;

import org.brivirel.common.utils.SimpleActivityLifecycleCallbacks;
import org.brivirel.statistics.RuntimeStatisticsHelper;

public class OmsAuthProxy {
    public static final String TAG = "OMSAuthProxy";
    public static final String OPENID = "openid";
    public static final String PROFILE = "profile";
    public static final String PHONE = "phone";
    public static final String REALNAME = "realname";
    public static final String SCOPE_BASE_PROFILE = "scope.baseProfile";
    public static final String SCOPE_BASE_PHONE = "scope.basePhone";
    public static final String SCOPE_BASE_PHONE_PROFILE = "scope.basePhoneProfile";
    public static final String SCOPE_BASE_PHONE_PROFILE_REALNAME = "scope.basePhoneProfileRealname";
    public static final String OPEN_ID = "openId";
    public static final String NONE = "none";
    public static final String PKG = "pkg";
    public static final String EXTRA_AUTH_REQUEST_KEY = "EXTRA_AUTH_REQUET_ENTITY";
    public static final String EXTRA_THIRDPART_HANDLER_KEY = "EXYRA_THIRDPART_HANDLER";
    public static final String PLATFORM_PACKAGE = "com.nearme.instant.platform";
    public Context context;
    public AuthCallback callback;
    /**
     * Set at construction; when true, authorize takes the same limited branches as plugin mode.
     */
    public boolean restricted;
    public String state;
    public Application application;
    public static volatile Integer cachedVersion;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public OmsAuthProxy(Context context, boolean restricted) {
        this.context = context;
        this.restricted = restricted;
    }

    /**
     * The three exact composite scope names map to fixed comma lists; any other input has
     * scope.baseProfile and openId replaced wherever they occur. openid is appended if absent,
     * then spaces become commas. Example: "scope.baseProfile openId" becomes "profile openid",
     * already holds openid, and returns "profile,openid"; "scope.basePhone" returns
     * "phone,openid". Null or empty input returns "openid".
     */
    public static String normalizeScope(String scope) {
        if (TextUtils.isEmpty(scope)) {
            return OPENID;
        }
        if (scope.equals(SCOPE_BASE_PHONE)) {
            scope = scope.replace(SCOPE_BASE_PHONE, "phone");
        } else if (scope.equals(SCOPE_BASE_PHONE_PROFILE)) {
            scope = scope.replace(SCOPE_BASE_PHONE_PROFILE, profilePhoneScope());
        } else if (scope.equals(SCOPE_BASE_PHONE_PROFILE_REALNAME)) {
            scope = scope.replace(SCOPE_BASE_PHONE_PROFILE_REALNAME, profilePhoneRealnameScope());
        } else {
            if (scope.contains(SCOPE_BASE_PROFILE)) {
                scope = scope.replace(SCOPE_BASE_PROFILE, "profile");
            }
            if (scope.contains(OPEN_ID)) {
                scope = scope.replace(OPEN_ID, "openid");
            }
        }
        if (!scope.contains("openid")) {
            scope = scope + ",openid";
        }
        return scope.replace(" ", ",");
    }

    @NonNull
    public static String profilePhoneScope() {
        return "profile,phone";
    }

    @NonNull
    public static String profilePhoneRealnameScope() {
        return "profile,phone,realname";
    }


    /**
     * Returns the logged-in account's token, or null when no account is logged in; authorize only
     * tests the result for emptiness.
     */
    public final String getAccountId() {
        if (com.nearme.instant.oppoaccount.OPPOAccountManager.getInstance().isLogin()) {
            return com.nearme.instant.oppoaccount.OPPOAccountManager.getInstance().getToken();
        }
        return null;
    }

    /**
     * For the "code" type the raw auth code is returned; otherwise the app id and code are passed
     * on to AccessTokenTransaction first.
     */
    public final void onAuthResult(String type, AcOauthRequest request, AcOauthApiResponse response) {
        BizResponse bizResponse = new BizResponse<>();
        // Success needs both the success flag and non-null data. Otherwise the SDK code and
        // message are passed on with no response body, and the callback fires in either case.
        if (response.isSuccess() && response.getData() != null) {
            bizResponse.setCode(response.getCode());
            String authCode = ((AcOauthResult) response.getData()).getAuthCode();
            if ("code".equals(type)) {
                bizResponse.setResponse(((AcOauthResult) response.getData()).getAuthCode());
            } else {
                // Any type other than "code" runs the token exchange inline and stores whatever
                // onTask returns.
                bizResponse.setResponse(new AccessTokenTransaction(request.getAppId(), authCode).onTask());
            }
        } else {
            bizResponse.setCode(response.getCode());
            bizResponse.setMessage(response.getMsg());
        }
        callback.onResult(bizResponse);
    }

    public final void registerActivityCallbacks() {
        if (!(context instanceof Activity)) {
            return;
        }
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    super.onActivityDestroyed(activity);
                    if (context != activity) {
                        return;
                    }
                    // Clearing both fields lets a later registerActivityCallbacks call build and
                    // register a fresh listener.
                    application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    application = null;
                    lifecycleCallbacks = null;
                }
            };
        }
        // Registers against the application only once; later calls keep the existing
        // registration of the same listener.
        if (application == null) {
            application = (Application) AppUtil.getAppContext().getApplicationContext();
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public void startAuth(final Context context, final String type, AcOauthRequest.Builder builder) {
        // A null builder skips authorization entirely, and no callback is made.
        if (builder == null) {
            return;
        }
        final AcOauthRequest request = builder.build();
        // The lambda captures type and the built request, so onAuthResult can choose the result
        // form and read the app id.
        AcOauthCallback callback = (AcOauthCallback<AcOauthApiResponse>) response -> onAuthResult(type, request, response);
        AcOAuthSdkManager.getInstance().auth(context, request, callback);

    }

    public void setCallback(AuthCallback authCallback) {
        callback = authCallback;
    }

    public void authorize(String state, String responseType, String appId, String appKey, String requestedScope, String overrideState, String reserved1, String reserved2, String prompt) {
        // A non-empty overrideState replaces the state argument; the chosen value is both stored
        // and sent with the request.
        if (!TextUtils.isEmpty(overrideState)) {
            state = overrideState;
        }
        String normalizeScope = normalizeScope(requestedScope);
        this.state = state;
        String accountId = getAccountId();
        AcOauthRequest.Builder scope = new AcOauthRequest.Builder().setAppId(appId).setAppKey(appKey).setScope(normalizeScope);
        scope.setState(state);
        // This request is built only for the scope check below; startAuth builds its own request
        // from the same builder.
        AcOauthRequest build = scope.build();
        // When no account is logged in, plugin mode, restricted, or a prompt of exactly "prompt"
        // rejects at once with code 80090 and skips the lifecycle registration. prompt must be
        // non-null when the first two are false.
        if (TextUtils.isEmpty(accountId) && (RuntimeStatisticsHelper.getDefault().isPluginMode() || restricted || prompt.equals("prompt"))) {
            BizResponse<AccessTokenDTO> bizResponse = new BizResponse<>();
            bizResponse.setCode(80090);
            bizResponse.setMessage("request unavailable");
            callback.onResult(bizResponse);
            return;
        } else if (!RuntimeStatisticsHelper.getDefault().isPluginMode() && !restricted) {
            startAuth(context, responseType, scope);
        } else if (OPENID.equals(build.getScope().trim()) || "token".equals(responseType)) {
            if (TextUtils.isEmpty(normalizeScope)) {
                scope.setScope(OPENID);
            }
            startAuth(context, responseType, scope);
        }
        // Reached on every path except the early rejection.
        registerActivityCallbacks();
    }

    public interface AuthCallback {
        void onResult(BizResponse<AccessTokenDTO> bizResponse);
    }
}

/*
 * Lets a hosted rpk package sign in through the account SDK and then read the user's profile and
 * phone number. startAuthorize first waits for the keyguard to be dismissed when needed, then
 * toStartAuthorize resolves the package's client id and app key and runs OmsAuthProxy. Its
 * asynchronous result is written into a per-package CacheInfo: response type, granted scope,
 * requested scope, open id and union id. getProfile reads that cache through toGetProfile, so it
 * yields data only after a token-type authorize for the same package. getPhoneNumber runs its own
 * token authorize and decrypts the number with an AES-GCM key derived from the access token.
 */
package com.nearme.instant.platform.account;

import app.core.AdPosInfo;
import app.core.AesUtils;
import app.core.AppInfoQueryTask;
import app.core.AppStateManager;
import app.core.OmsAuthProxy;
import app.core.ComponentClassProvider;
import app.core.base.LoginEntry;
import app.core.base.PhoneNumberResult;
import app.core.base.PhoneNumberTask;
import app.core.UserInfoTransaction;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import com.heytap.cdo.jits.domain.dto.auth.AccessTokenDTO;
import com.heytap.cdo.jits.domain.dto.auth.AppInfoDTO;
import com.heytap.cdo.jits.domain.dto.auth.UserInfoDTO;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.SdkAgent;
import com.heytap.msp.sdk.base.MspSdkManager;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.account.AccountService;
import com.nearme.instant.account.AuthInfo;
import com.nearme.instant.account.UserInfo;
import com.nearme.instant.common.utils.LogUtility;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.DigestUtils;
import org.brivirel.common.utils.KeyguardUtil;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticInfoProvider;
import org.json.JSONObject;

/** 用户认证 Provider 实现类 */
public class AccountProviderImpl implements AccountService {
    public static final String TAG = "account";
    private static final String TEST_PACKAGE = "com.nearme.instant.account.demo3";
    /**
     * Keyed by rpk package name. getProfile and getPhoneNumber find what an earlier authorize
     * stored because entries are created lazily by getCacheInfo and kept between calls.
     */
    private Map<String, CacheInfo> cacheInfos = new ArrayMap<>();

    /**
     * Chooses where the client id comes from when the app-info query returns null. In plugin mode
     * it comes from AppStateManager's record, otherwise from StatisticInfoProvider.
     */
    private boolean isPluginMode;

    /**
     * Mutable record for one package. The authorize callback in toStartAuthorize writes it and
     * toGetProfile reads it.
     */
    public class CacheInfo {
        public String clientId = null;
        public String openId = null;
        public String appKey = null;
        public String unionId = null;
        public String type = null;
        // 存的授权过后返回结果
        public String scope = null;
        // 存的参数原始传过来的 scope
        public String originScope = null;

        public CacheInfo() {}

        /**
         * Lists every field except appKey.
         */
        @Override
        public String toString() {
            return "clientId = "
                    + clientId
                    + " openId = "
                    + openId
                    + " unionId = "
                    + unionId
                    + " mType = "
                    + type
                    + " mScope = "
                    + scope
                    + " originScope = "
                    + originScope;
        }
    }

    /**
     * Never returns null. A package with no entry gets a fresh CacheInfo with all fields null, and
     * it is stored so that later calls share the same instance.
     */
    private CacheInfo getCacheInfo(String packageName) {
        CacheInfo cacheInfo = cacheInfos.get(packageName);
        if (cacheInfo == null) {
            cacheInfo = new CacheInfo();
            cacheInfos.put(packageName, cacheInfo);
        }
        return cacheInfo;
    }

    /**
     * The two response types toStartAuthorize handles. "code" delivers an authorization code;
     * "token" delivers an access token and fills the cache that toGetProfile needs.
     */
    private static final String PRARM_RESPONSE_TYPE_CODE = "code";
    private static final String PRARM_RESPONSE_TYPE_TOKEN = "token";

    /**
     * Claim names read from the decoded payload of the ID token.
     */
    private static final String KEY_OPEN_ID = "sub";
    private static final String KEY_UNION_ID = "unionid";

    /**
     * SdkAgent starts with the application context. initOAuthSdkAgentContent may later replace the
     * SDK manager's context with an Activity.
     */
    public AccountProviderImpl(boolean isPluginMode) {
        SdkAgent.init(AppUtil.getAppContext());
        this.isPluginMode = isPluginMode;
    }

    /**
     * Acts only when given an Activity while the SDK manager still holds an Application. A
     * non-Activity context, or a manager that already holds an Activity, leaves the manager
     * unchanged. Reflection errors are logged and swallowed, so authorization continues with
     * whatever context the SDK already had.
     */
    private void initOAuthSdkAgentContent(Context context) {
        try {
            if (context instanceof Activity) {
                if (MspSdkManager.getInstance().getContext() instanceof Application) {
                    LogUtility.w(TAG, "ensureContext is activity");
                    // 通过反射把 SDK 持有的 Application 替换为当前 Activity
                    Field field = MspSdkManager.class.getDeclaredField("context");
                    field.setAccessible(true);
                    field.set(MspSdkManager.getInstance(), context);
                }
            } else {
                LogUtility.w(TAG, "context is not activity, ignore");
            }
        } catch (NoSuchFieldException e) {
            LogUtility.e(TAG, "setOAuthSdkAgentContent fail", e);
        } catch (IllegalAccessException e) {
            LogUtility.e(TAG, "setOAuthSdkAgentContent fail", e);
        }
    }

    /**
     * Builds a UserInfo from the cached open id and union id. It adds nickname and avatar when the
     * granted scope mentions "profile", and a decrypted phone number when it mentions "phone".
     * Returns true once the callback has received a result or an error. Returns false when nothing
     * is delivered: type not "token", empty token or client id, null originScope, or null
     * callback. Both onTask calls run directly on the calling thread.
     */
    private boolean toGetProfile(
            String packageName, String token, AccountService.ProfileCallback callback) {
        CacheInfo cacheInfo = getCacheInfo(packageName);
        if (PRARM_RESPONSE_TYPE_TOKEN.equals(cacheInfo.type)) {
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(cacheInfo.clientId)) {
                UserInfo userInfo = new UserInfo();
                if (!TextUtils.isEmpty(cacheInfo.openId)) {
                    userInfo.setOpenid(cacheInfo.openId);
                }
                if (!TextUtils.isEmpty(cacheInfo.unionId)) {
                    userInfo.setUnionid(cacheInfo.unionId);
                }
                // Example: a granted scope "scope.baseProfile,phone" lowercases to
                // "scope.baseprofile,phone", so both needPhone and needProfile are true.
                boolean needPhone =
                        !TextUtils.isEmpty(cacheInfo.scope)
                                && cacheInfo.scope.toLowerCase().contains("phone");
                boolean needProfile =
                        !TextUtils.isEmpty(cacheInfo.scope)
                                && cacheInfo.scope.toLowerCase().contains("profile");

                if (needProfile) {
                    UserInfoDTO userInfoDTO =
                            new UserInfoTransaction(cacheInfo.clientId, cacheInfo.openId, token).onTask();
                    new StringBuilder().append("UserInfoDTO = ").append(userInfoDTO);
                    if (userInfoDTO != null && userInfoDTO != null) {
                        try {
                            if (!TextUtils.isEmpty(userInfoDTO.getNickName())) {
                                userInfo.setNickname(userInfoDTO.getNickName());
                            }
                            if (userInfoDTO.getAvatars() != null
                                    && !TextUtils.isEmpty(
                                            userInfoDTO.getAvatars().getDefaultAvatar())) {
                                // The avatar is stored as a JSON string with a single "default"
                                // key holding the default avatar value.
                                userInfo.setAvatar(
                                        new JSONObject()
                                                .put(
                                                        "default",
                                                        userInfoDTO.getAvatars().getDefaultAvatar()).toString());
                            }

                        } catch (Exception e) {
                            // A JSON failure drops only the avatar; a nickname already set is kept
                            // and the profile continues.
                            LogUtility.e(TAG, e.getMessage());
                        }
                    }
                }
                if (needPhone) {
                    PhoneNumberResult phoneNumberDTO =
                            new PhoneNumberTask(
                                            cacheInfo.clientId, token, cacheInfo.openId, false)
                                    .onTask();
                    // On a failed lookup, an extended callback gets the task's own code and
                    // message and the method stops. A plain callback is not told, and the profile
                    // continues without a phone number.
                    if (phoneNumberDTO.isSuccess()) {
                        String phone = null;
                        try {
                            // 直接从hash值解密
                            String keyBuildSource = token;
                            // The key is the first 16 characters of the SHA-256 digest string of
                            // the access token, the same derivation decryptPhoneNumber uses. Any
                            // decryption exception leaves phone null.
                            String k =
                                    DigestUtils.getSha256(
                                            keyBuildSource.getBytes(StandardCharsets.UTF_8));
                            phone =
                                    AesUtils.decryptGcm(
                                            phoneNumberDTO.getData(),
                                            k.substring(0, 16),
                                            "AES/GCM/NoPadding");
                        } catch (Exception e) {
                            // do nothing here
                        }

                        // An empty number, whether from empty data or a decryption exception, ends
                        // with error 203 for an extended callback. A plain callback receives the
                        // profile with a null or empty phone number.
                        if (TextUtils.isEmpty(phone)
                                && callback != null
                                && callback instanceof ExtendedProfileCallback) {
                            ((ExtendedProfileCallback) callback)
                                    .onError(203, "phone number is empty, please check");
                            return true;
                        }

                        userInfo.setPhoneNumber(phone);
                    } else if (callback != null && callback instanceof ExtendedProfileCallback) {
                        ((ExtendedProfileCallback) callback)
                                .onError(phoneNumberDTO.getCode(), phoneNumberDTO.getMessage());
                        return true;
                    }
                }

                // originScope is written only after a token response passes the scope checks in
                // toStartAuthorize. It can therefore still be null while type is already "token",
                // for example after the first request for "scope.basePhone" is rejected; then
                // nothing is delivered.
                String scope = cacheInfo.originScope;
                if (scope == null) {
                    return false;
                }

                if (callback != null) {
                    // Only these four requested scopes choose the callback method from the granted
                    // scope.
                    if (scope.equals("scope.baseProfile")
                            || cacheInfo.originScope.equals("scope.basePhone")
                            || cacheInfo.originScope.equals("scope.basePhoneProfile")
                            || cacheInfo.originScope.equals("scope.basePhoneProfileRealname")) {
                        // Phone plus profile gets the full profile, phone alone the phone profile.
                        // onFullProfile and onPhoneProfile reach only extended callbacks, so a
                        // plain callback gets onSuccess in those two cases.
                        if (needPhone && needProfile) {
                            if (callback instanceof ExtendedProfileCallback) {
                                ((ExtendedProfileCallback) callback).onFullProfile(userInfo);
                            } else {
                                callback.onSuccess(userInfo);
                            }
                        } else if (needPhone) {
                            if (callback instanceof ExtendedProfileCallback) {
                                ((ExtendedProfileCallback) callback).onPhoneProfile(userInfo);
                            } else {
                                callback.onSuccess(userInfo);
                            }
                        } else {
                            callback.onSuccess(userInfo);
                        }
                    } else {
                        if (callback instanceof ExtendedProfileCallback) {
                            // For any other requested scope, an extended callback gets
                            // onDefaultProfile only when originScope is the empty string (null
                            // already returned false above), and onFullProfile for any other
                            // value.
                            if (TextUtils.isEmpty(cacheInfo.originScope)) {
                                ((ExtendedProfileCallback) callback).onDefaultProfile(userInfo);
                            } else {
                                ((ExtendedProfileCallback) callback).onFullProfile(userInfo);
                            }
                        } else {
                            callback.onSuccess(userInfo);
                        }
                    }
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Resolves the package's client id and app key, then starts OmsAuthProxy.authorize. The
     * outcome arrives later in the AuthCallback, which updates this package's CacheInfo. Returns
     * false and reports 603 when either value is empty, and true once authorize has been started.
     */
    private boolean toStartAuthorize(
            Context context,
            String rpkPackageName,
            String type,
            String scope,
            String state,
            String redirectUrl,
            String showLogin,
            String responseMode,
            final AccountService.AuthorizeCallback callback) {
        new StringBuilder()
                .append("packageName = ")
                .append(rpkPackageName)
                .append(" type = ")
                .append(type)
                .append(" scope = ")
                .append(scope)
                .append(" state = ")
                .append(state)
                .append(" redirectUri = ")
                .append(redirectUrl)
                .append(" prompt = ")
                .append(showLogin)
                .append(" loginType = ")
                .append(responseMode);
        // Runs before the proxy is created, so any swap of the SDK's context is already in place
        // when authorize is called.
        initOAuthSdkAgentContent(context);
        final CacheInfo cacheInfo = getCacheInfo(rpkPackageName);
        OmsAuthProxy authorizeClient = new OmsAuthProxy(context, isPluginMode);
        AppInfoDTO appInfoDTO = new AppInfoQueryTask(rpkPackageName).onTask();
        new StringBuilder().append("appInfoDTO = ").append(appInfoDTO);
        // When the query returns null, only the client id is looked up elsewhere. appKey keeps
        // whatever this package's CacheInfo already held, so the check below passes only if an
        // earlier successful query left an app key. In plugin mode the client id is the version
        // code as text, e.g. 1203 becomes "1203".
        if (appInfoDTO == null) {
            if (isPluginMode) {
                AdPosInfo adPosInfo = AppStateManager.getInstance().getAppInfo(rpkPackageName);
                if (adPosInfo != null) {
                    cacheInfo.clientId = adPosInfo.getVersionCode() + "";
                } else {
                    cacheInfo.clientId = null;
                }
            } else {
                StatisticInfoProvider statisticInfoProvider =
                        (StatisticInfoProvider)
                                ProviderManager.getDefault()
                                        .getProvider("StatisticInfoProvider");
                if (statisticInfoProvider != null) {
                    cacheInfo.clientId = statisticInfoProvider.getAppId(rpkPackageName);
                } else {
                    cacheInfo.clientId = null;
                }
            }

        } else {
            cacheInfo.clientId = appInfoDTO.getAppId();
            cacheInfo.appKey = appInfoDTO.getAppKey();
        }
        boolean result = true;
        if (TextUtils.isEmpty(cacheInfo.clientId) || TextUtils.isEmpty(cacheInfo.appKey)) {
            result = false;
        }

        if (result) {
            authorizeClient.setCallback(
                    new OmsAuthProxy.AuthCallback() {
                        @Override
                        public void onResult(BizResponse bizResponse) {
                            if (callback == null) {
                                LogUtility.e(TAG, "callBack is null");
                                return;
                            }
                            // Codes are compared by absolute value: -200 counts as success and
                            // -208 as a user cancel. Any other failure is reported positive, e.g.
                            // -401 as 401.
                            int errorCode = bizResponse.getCode();
                            if (Math.abs(errorCode) == 200) {
                                // Type and granted scope are recorded before the scope checks
                                // below. A token response rejected there therefore leaves type as
                                // "token", and originScope keeps its earlier value.
                                cacheInfo.type = type;
                                cacheInfo.scope = scope;
                                if (PRARM_RESPONSE_TYPE_CODE.equals(type)) {
                                    AuthInfo authInfo = new AuthInfo();
                                    authInfo.setCode(bizResponse.getResponse().toString());
                                    callback.onCode(authInfo);
                                } else if (PRARM_RESPONSE_TYPE_TOKEN.equals(type)) {
                                    AccessTokenDTO accessTokenDTO =
                                            (AccessTokenDTO) bizResponse.getResponse();
                                    if (accessTokenDTO == null) {
                                        callback.onError(203, "failed to convert code to token");
                                        return;
                                    }
                                    // Each phone-bearing scope requires the granted scope to
                                    // contain "phone". Otherwise error 203 is sent, and neither
                                    // originScope nor the open id is updated.
                                    if (scope.equals("scope.basePhoneProfile")
                                            && !accessTokenDTO.getScope().contains("phone")) {
                                        callback.onError(203, "scope.basePhoneProfile is not available");
                                        return;
                                    }

                                    if (scope.equals("scope.basePhone")
                                            && !accessTokenDTO.getScope().contains("phone")) {
                                        callback.onError(203, "scope.basePhone is not available");
                                        return;
                                    }

                                    if (scope.equals("scope.basePhoneProfileRealname")
                                            && !accessTokenDTO.getScope().contains("phone")) {
                                        callback.onError(
                                                203,
                                                "scope.basePhoneProfileRealname is not available");
                                        return;
                                    }

                                    AuthInfo authInfo = new AuthInfo();
                                    authInfo.setAccessToken(accessTokenDTO.getAccessToken());
                                    authInfo.setTokenType(accessTokenDTO.getTokenType());
                                    authInfo.setScope(accessTokenDTO.getScope());
                                    authInfo.setExpiresIn(
                                            Long.valueOf(accessTokenDTO.getExpiresIn().longValue()));
                                    // The AuthInfo gets the raw ID token, while the cache keeps
                                    // the decoded "sub" claim below.
                                    authInfo.setOnenId(accessTokenDTO.getIdToken());
                                    cacheInfo.scope = accessTokenDTO.getScope();
                                    cacheInfo.originScope = scope;
                                    cacheInfo.openId = accessTokenDTO.getIdToken();
                                    try {
                                        // The ID token is split on dots and its second segment is
                                        // Base64-decoded into JSON claims; for "h.p.s" that is
                                        // "p". An absent claim gives an empty string. If any step
                                        // throws, openId keeps the raw ID token set above and
                                        // unionId keeps its previous value.
                                        String[] tks = accessTokenDTO.getIdToken().split("\\.");
                                        String claims =
                                                new String(
                                                        Base64.decode(tks[1], Base64.DEFAULT),
                                                        "utf-8");
                                        JSONObject json = new JSONObject(claims);
                                        cacheInfo.openId = json.optString(KEY_OPEN_ID, "");
                                        cacheInfo.unionId = json.optString(KEY_UNION_ID, "");
                                    } catch (Throwable e) {
                                        LogUtility.e(TAG, "parse cacheInfo error: " + e.getMessage());
                                    }

                                    callback.onToken(authInfo);
                                } else {
                                    // Any type other than "code" or "token" gets 603 after a
                                    // successful response.
                                    callback.onError(603, "param type is error");
                                }
                            } else {
                                errorCode = Math.abs(errorCode);
                                LogUtility.e(TAG, "bizResponse errorCode: " + errorCode);
                                if (208 == errorCode) {
                                    callback.onUserCancel();
                                } else {
                                    callback.onError(errorCode, bizResponse.getMessage());
                                }
                                clean();
                            }
                        }
                    });
            authorizeClient.authorize(
                    rpkPackageName,
                    type,
                    cacheInfo.clientId,
                    cacheInfo.appKey,
                    scope,
                    state,
                    showLogin,
                    redirectUrl,
                    responseMode);
        } else {
            callback.onError(603, "appId or appKey is null");
            LogUtility.e(TAG, "result is false");
        }
        return result;
    }

    @Override
    public void clean() {}

    @Override
    public boolean startAuthorize(
            final Context context,
            final String rpkPackageName,
            final String type,
            final String scope,
            final String state,
            final String redirectUrl,
            final String showLogin,
            final String responseMode,
            final AccountService.AuthorizeCallback callback) {
        // Authorization then waits for the dismissal, and this returns true at once without
        // knowing whether the app id lookup will succeed. Both a cancelled and a failed dismissal
        // are reported as onUserCancel.
        if (KeyguardUtil.needDismissKeyguard(context)) {
            KeyguardUtil.requestDismissKeyguard(
                    context,
                    new KeyguardUtil.DismissCallback() {
                        @Override
                        public void onDismissSucceeded() {
                            toStartAuthorize(
                                    context,
                                    rpkPackageName,
                                    type,
                                    scope,
                                    state,
                                    redirectUrl,
                                    showLogin,
                                    responseMode,
                                    callback);
                        }

                        @Override
                        public void onDismissCancelled() {
                            callback.onUserCancel();
                        }

                        @Override
                        public void onDismissError() {
                            callback.onUserCancel();
                        }
                    });
            return true;
        } else {
            // Without a keyguard, the result of toStartAuthorize is returned directly.
            return toStartAuthorize(
                    context,
                    rpkPackageName,
                    type,
                    scope,
                    state,
                    redirectUrl,
                    showLogin,
                    responseMode,
                    callback);
        }
    }

    @Override
    public boolean getProfile(
            Context context, String rpkPackageName, String token, ProfileCallback callback) {
        if (KeyguardUtil.needDismissKeyguard(context)) {
            // Only onDismissSucceeded is overridden here, and the boolean from toGetProfile is
            // dropped. The method returns true before the profile is built.
            KeyguardUtil.requestDismissKeyguard(
                    context,
                    new KeyguardUtil.DismissCallback() {
                        @Override
                        public void onDismissSucceeded() {
                            toGetProfile(rpkPackageName, token, callback);
                        }
                    });
            return true;
        } else {
            return toGetProfile(rpkPackageName, token, callback);
        }
    }

    /** 主动拉起账号登录页 */
    @Override
    public void oneKeyLogin(
            Context context,
            String rpkPackage,
            boolean showAccountPage,
            String scope,
            boolean loginEntry) {
        // Opens the login activity class that LoginEntry returns, using the intent built by the
        // CompatComponentProvider and limited to the caller's own package. Nothing happens when
        // LoginEntry.get() or the intent is null. The context is cast to Activity, and the result
        // returns to that Activity with request code 1.
        ComponentClassProvider mComponentClassProvider =
                (ComponentClassProvider)
                        ProviderManager.getDefault().getProvider("CompatComponentProvider");
        if (LoginEntry.get() != null) {
            Intent intent = mComponentClassProvider.createIntent(context, LoginEntry.get());
            if (intent != null) {
                Bundle bundle = new Bundle();
                intent.setPackage((context).getPackageName());
                bundle.putString("rpkPackage", rpkPackage);
                bundle.putBoolean("isShowAcPage", showAccountPage);
                bundle.putString("scope", scope);
                // The loginEntry argument travels under the key "hideOtherLogin".
                bundle.putBoolean("hideOtherLogin", loginEntry);
                intent.putExtra("bundle", bundle);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public boolean isLogin() {
        // Counts as logged in only when this provider is registered, reports a login, and returns
        // a token that is neither empty nor "-1". A missing provider gives false.
        com.nearme.instant.oppoaccount.AccountProvider oppoAccountProvider =
                (com.nearme.instant.oppoaccount.AccountProvider)
                        ProviderManager.getDefault()
                                .getProvider("OPPOAccountProvider");
        if (oppoAccountProvider != null) {
            boolean isLogin = oppoAccountProvider.isLogin();
            new StringBuilder().append("isLogin==>").append(isLogin);
            String token = oppoAccountProvider.getToken();
            if (isLogin && !TextUtils.isEmpty(token) && !"-1".equals(token)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Runs PhoneNumberTask with the access token and ID token from authInfo before checking the
     * callback. With decrypt true, the task's data is passed on as it is. With false, it is
     * decrypted locally with the first 16 characters of the SHA-256 string of the access token. A
     * decryption failure is reported with the task's code and message, even though the task itself
     * succeeded.
     */
    private static void decryptPhoneNumber(String appId, AuthInfo authInfo, boolean decrypt, PhoneCallback phoneCallback) {
        PhoneNumberResult phoneNumberDTO =
                new PhoneNumberTask(
                                appId, authInfo.getAccessToken(), authInfo.getOnenId(), decrypt)
                        .onTask();
        if (phoneCallback == null) {
            return;
        }
        if (phoneNumberDTO.isSuccess()) {
            if (decrypt) {
                phoneCallback.onPhoneNumber(phoneNumberDTO.getData());
            } else {
                try {
                    String simKey = "";

                    // 直接从hash值解密
                    String keyBuildSource = authInfo.getAccessToken();
                    String k =
                            DigestUtils.getSha256(keyBuildSource.getBytes(StandardCharsets.UTF_8));
                    simKey = k.substring(0, 16);
                    String result =
                            AesUtils.decryptGcm(
                                    phoneNumberDTO.getData(), simKey, "AES/GCM/NoPadding");
                    phoneCallback.onPhoneNumber(result);
                } catch (Exception e) {
                    phoneCallback.onError(
                            phoneNumberDTO.getCode(), phoneNumberDTO.getMessage());
                }
            }
        } else {
            phoneCallback.onError(phoneNumberDTO.getCode(), phoneNumberDTO.getMessage());
        }
    }

    @Override
    public void getPhoneNumber(Context context, final String packageName, final boolean decrypt, final PhoneCallback callback) {
        // Requests a token with scope "scope.baseProfile,phone", prompt "none" and response mode
        // "page", without startAuthorize's keyguard handling, and ignores the returned flag. The
        // scope matches none of the phone scopes checked in the token branch, so no "phone" check
        // applies. toGetProfile later treats it as a non-base scope.
        toStartAuthorize(
                context,
                packageName,
                PRARM_RESPONSE_TYPE_TOKEN,
                "scope.baseProfile,phone",
                "",
                "",
                "none",
                "page",
                new AuthorizeCallback() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onUserCancel() {
                        if (callback != null) {
                            callback.onUserCancel();
                        }
                    }

                    // With type "token" the authorize callback never calls onCode, so this stays
                    // empty.
                    @Override
                    public void onCode(AuthInfo authInfo) {
                    }

                    @Override
                    public void onToken(final AuthInfo authInfo) {
                        final CacheInfo cacheInfo = getCacheInfo(packageName);
                        if (!TextUtils.isEmpty(authInfo.getAccessToken())) {
                            String clientId;
                            // The client id normally comes from the cache that toStartAuthorize
                            // filled. The fallback queries app info again on the current thread.
                            if (TextUtils.isEmpty(cacheInfo.clientId)) {
                                AppInfoDTO appInfoDTO =
                                        new AppInfoQueryTask(packageName).onTask();
                                clientId = appInfoDTO.getAppId();
                            } else {
                                clientId = cacheInfo.clientId;
                            }
                            // The phone lookup and decryption run on the io executor, so the
                            // caller's callback is invoked from that thread.
                            Executors.io().execute(() -> decryptPhoneNumber(clientId, authInfo, decrypt, callback));
                        } else {
                            // As in the other branches, callback may be null.
                            if (callback != null) {
                                callback.onError(202, " accessToken is null");
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    }
}

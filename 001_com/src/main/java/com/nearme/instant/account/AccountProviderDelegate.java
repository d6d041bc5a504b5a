/*
 * Declares the account operations a provider offers to the runtime: login state, one-key login,
 * authorization, phone number and profile lookup, plus cleanup. Authorization, phone number and
 * profile requests answer asynchronously through the nested callback interfaces, while the
 * constants supply scope strings, result codes and the name the provider is registered under.
 */
package com.nearme.instant.account;

import android.content.Context;

import org.json.JSONException;

public interface AccountProviderDelegate {

    String APP_CODE_PRIMARY = "2020011";

    String APP_CODE_SECONDARY = "2020003";

    int CODE_1001 = 1001;

    int CODE_208 = 208;

    int CODE_300 = 300;

    int CODE_400 = 400;

    int CODE_500 = 500;

    int CODE_501 = 501;

    int CODE_601 = 601;

    int CODE_602 = 602;

    int CODE_603 = 603;

    int CODE_80090 = 80090;
    int CODE_OK = 200;

    String KEY_HIDDEN_OTHER_LOGIN = "hidden_other_login";
    String KEY_SCOPE = "scope";

    String PROVIDER_NAME = "AccountProvider";

    /**
     * SCOPE_ALL joins the profile, phone and openid scopes into one comma-separated value rather
     * than listing them separately.
     */
    String SCOPE_ALL = "profile,phone,openid";
    String SCOPE_BASE = "base";
    String SCOPE_OPENID = "openid";
    String SCOPE_PHONE = "phone";
    String SCOPE_PROFILE = "profile";

    String SCOPE_WEB = "web";

    int TYPE_CODE = 1;
    void clean();

    void getPhoneNumber(Context context, String appId, boolean flag, PhoneNumberCallback callback);

    boolean getProfile(Context context, String appId, String scope, ProfileCallback callback);

    boolean isLogin();

    void oneKeyLogin(Context context, String appId, boolean flag, String extra, boolean otherFlag);

    boolean startAuthorize(Context context, String appId, String packageName, String signature, String scope, String responseType, String redirectUri, String state, AuthorizeCallback callback);

    public interface AuthorizeCallback {
        void onAuthStart() throws JSONException;

        void onAuthSuccess(AuthInfo authInfo);

        void onError(int code, String msg);

        void onTokenReceived(AuthInfo authInfo);

        void onUserCancel();
    }

    public interface PhoneNumberCallback {
        void onError(int code, String msg);

        void onPhoneNumber(String phoneNumber);

        void onSuccess();

        void onUserCancel();
    }

    public interface ProfileCallback {
        void onProfile(UserInfo userInfo);
    }

    /**
     * Because it extends ProfileCallback, any ProfileInfoCallback can be passed to getProfile,
     * though through that parameter type only onProfile is visible without a cast.
     */
    public interface ProfileInfoCallback extends ProfileCallback {
        void onError(int code, String msg);

        void onProfileReady(UserInfo userInfo);

        void onUserInfo(UserInfo userInfo);

        void onUserUpdated(UserInfo userInfo);
    }
}

package com.nearme.instant.account;

import android.content.Context;

import org.json.JSONException;

/**
 * The account functions the platform offers quick apps: authorization (code or token), the
 * user's profile and phone number, one-key login. The web features and the account binder take
 * the registered "AccountProvider" as an AccountProviderDelegate: its calls are these, with the
 * delegate's callbacks.
 */
public interface AccountService extends AccountProviderDelegate {

    boolean startAuthorize(Context context, String packageName, String type, String scope, String state,
            String redirectUri, String prompt, String loginType, AuthorizeCallback callback);

    boolean getProfile(Context context, String packageName, String token, ProfileCallback callback);

    void oneKeyLogin(Context context, String partnerPackage, boolean isShowAcPage, String scope, boolean hideOtherLogin);

    boolean isLogin();

    void clean();

    void getPhoneNumber(Context context, String packageName, boolean decrypt, PhoneCallback callback);

    @Override
    default boolean startAuthorize(Context context, String packageName, String type, String scope, String state,
            String redirectUri, String prompt, String loginType, AccountProviderDelegate.AuthorizeCallback callback) {
        return startAuthorize(context, packageName, type, scope, state, redirectUri, prompt, loginType,
                new AuthorizeCallback() {
                    public void onStart() {
                        try {
                            callback.onAuthStart();
                        } catch (JSONException e) {
                            callback.onError(CODE_400, e.getMessage());
                        }
                    }

                    public void onUserCancel() {
                        callback.onUserCancel();
                    }

                    public void onCode(AuthInfo authInfo) {
                        callback.onAuthSuccess(authInfo);
                    }

                    public void onToken(AuthInfo authInfo) {
                        callback.onTokenReceived(authInfo);
                    }

                    public void onError(int errorCode, String errorMessage) {
                        callback.onError(errorCode, errorMessage);
                    }
                });
    }

    @Override
    default boolean getProfile(Context context, String packageName, String token,
            AccountProviderDelegate.ProfileCallback callback) {
        return getProfile(context, packageName, token, (ProfileCallback) callback::onProfile);
    }

    @Override
    default void getPhoneNumber(Context context, String packageName, boolean decrypt, PhoneNumberCallback callback) {
        getPhoneNumber(context, packageName, decrypt, new PhoneCallback() {
            public void onStart() {
                callback.onSuccess();
            }

            public void onUserCancel() {
                callback.onUserCancel();
            }

            public void onPhoneNumber(String phoneNumber) {
                callback.onPhoneNumber(phoneNumber);
            }

            public void onError(int errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    interface AuthorizeCallback {
        void onStart();

        void onUserCancel();

        void onCode(AuthInfo authInfo);

        void onToken(AuthInfo authInfo);

        void onError(int errorCode, String errorMessage);
    }

    interface ProfileCallback {
        void onSuccess(UserInfo userInfo);
    }

    /**
     * A profile callback told which parts of the profile the app's scope gave, and of errors.
     */
    interface ExtendedProfileCallback extends ProfileCallback {
        void onFullProfile(UserInfo userInfo);

        void onPhoneProfile(UserInfo userInfo);

        void onDefaultProfile(UserInfo userInfo);

        void onError(int errorCode, String errorMessage);
    }

    interface PhoneCallback {
        void onStart();

        void onUserCancel();

        void onPhoneNumber(String phoneNumber);

        void onError(int errorCode, String errorMessage);
    }
}

package com.nearme.instant.account;

import android.content.Context;

/**
 * The account functions the platform offers quick apps: authorization (code or token), the
 * user's profile and phone number, one-key login.
 */
public interface AccountService {

    boolean startAuthorize(Context context, String packageName, String type, String scope, String state,
            String redirectUri, String prompt, String loginType, AuthorizeCallback callback);

    boolean getProfile(Context context, String packageName, String token, ProfileCallback callback);

    void oneKeyLogin(Context context, String partnerPackage, boolean isShowAcPage, String scope, boolean hideOtherLogin);

    boolean isLogin();

    void clean();

    void getPhoneNumber(Context context, String packageName, boolean decrypt, PhoneCallback callback);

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

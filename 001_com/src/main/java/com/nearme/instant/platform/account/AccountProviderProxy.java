/*
 * Forwards every AccountService call unchanged to one AccountProviderImpl created in non-plugin
 * mode. Callers therefore get that class's keyguard handling, per-package cache and callback
 * behaviour.
 */
package com.nearme.instant.platform.account;

import android.content.Context;

import com.nearme.instant.account.AccountService;

public class AccountProviderProxy implements AccountService {

    /**
     * With isPluginMode false, a failed app-info query takes the client id from
     * StatisticInfoProvider. Creating this instance also initialises SdkAgent with the application
     * context.
     */
    AccountService provider = new AccountProviderImpl(false);

    @Override
    public boolean startAuthorize(
            Context context,
            String packageName,
            String type,
            String scope,
            String state,
            String redirectUri,
            String prompt,
            String loginType,
            AuthorizeCallback callback) {
        return provider.startAuthorize(
                context,
                packageName,
                type,
                scope,
                state,
                redirectUri,
                prompt,
                loginType,
                callback);
    }

    @Override
    public boolean getProfile(
            Context context, String packageName, String token, ProfileCallback callback) {
        return provider.getProfile(context, packageName, token, callback);
    }

    @Override
    public void oneKeyLogin(
            Context context,
            String partnerPackage,
            boolean isShowAcPage,
            String scope,
            boolean hideOtherLogin) {
        provider.oneKeyLogin(context, partnerPackage, isShowAcPage, scope, hideOtherLogin);
    }

    @Override
    public boolean isLogin() {
        return provider.isLogin();
    }

    @Override
    public void clean() {
        // Forwards to the implementation's clean, which has an empty body in AccountProviderImpl.
        provider.clean();
    }

    @Override
    public void getPhoneNumber(Context context, String packageName, boolean decrypt, PhoneCallback callback) {
        provider.getPhoneNumber(context, packageName, decrypt, callback);
    }
}

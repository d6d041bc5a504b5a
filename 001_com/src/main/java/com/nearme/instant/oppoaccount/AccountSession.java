/*
 * Declares an account session: reading the SSO id, token and login state, logging in or re-logging
 * in through a callback, and its setters.
 */
package com.nearme.instant.oppoaccount;

public interface AccountSession
{
    String getSsoId();

    String getToken();

    boolean isLogin();

    void login(AccountProvider.LoginCallback2 callback);

    void reLogin(AccountProvider.LoginCallback2 callback, boolean force);

    void setAutoLogin(boolean autoLogin);

    void setLoginType(int loginType);

    void setSsoId(String ssoId);
}

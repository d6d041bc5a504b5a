/*
 * Sign-in callback that AccountInfoCallback attaches when it starts a refresh sign-in. Neither
 * outcome reaches the account info listener, and success does nothing at all.
 */
package com.nearme.instant.oppoaccount;

public class LoginLogCallback implements AccountProvider.LoginCallback2 {
    public final AccountInfoCallback accountInfoCallback;

    public LoginLogCallback(AccountInfoCallback accountInfoCallback) {
        this.accountInfoCallback = accountInfoCallback;
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFail(int code, String message) {
        new StringBuilder().append("code: ").append(code).append(" message: ").append(message);
    }
}

package com.nearme.play.sdk.handler;

/**
 * Hears the logins started by the game (base.login).
 */
public interface AccountLoginListener {
    void onLoginStart();

    void onLoginSuccess();

    void onLoginFailed();

    void onLoginEnd();
}

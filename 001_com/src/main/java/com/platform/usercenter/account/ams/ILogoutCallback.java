package com.platform.usercenter.account.ams;

/**
 * Told when the account signs out (AcIDAccountOperateReceiver's logout broadcast).
 */
public interface ILogoutCallback {
    void onLogout();
}

package com.platform.usercenter.common.constants;

/**
 * Whether an account is signed in on the device, as the account SDK reports it.
 */
public enum AccountLoginStatus {
    LOGIN,
    LOGOUT
}

package com.platform.usercenter.account.ams.bean;

/**
 * What a successful OAuth request of the account SDK gives: the auth code.
 */
public class AcOauthResult {
    private final String authCode;

    public AcOauthResult(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}

package com.heytap.usercenter.accountsdk.model;

/**
 * Answer to a sign-in or account query: whether a user is signed in, the token and device id
 * that go with the sign-in, the user's profile, and the result code and message of the request.
 */
public class SignInAccount {
    public boolean isLogin;
    public String resultCode;
    public String resultMsg;
    public String token;
    public String deviceId;
    public BasicUserInfo userInfo;
}

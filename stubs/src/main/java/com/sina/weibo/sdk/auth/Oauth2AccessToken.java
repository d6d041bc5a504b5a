// Stand-in for com.sina.weibo.sdk.auth.Oauth2AccessToken of the Weibo sign-in SDK (no registry serves it): called members only.
package com.sina.weibo.sdk.auth;

/** What a Weibo sign-in gives: the access token, the user's id and when the token expires. */
public class Oauth2AccessToken {
    private final String token;
    private final String uid;
    private final long expiresTime;

    public Oauth2AccessToken(String token, String uid, long expiresTime) {
        this.token = token;
        this.uid = uid;
        this.expiresTime = expiresTime;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}

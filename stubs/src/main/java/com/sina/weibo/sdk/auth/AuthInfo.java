// Stand-in for com.sina.weibo.sdk.auth.AuthInfo of the Weibo sign-in SDK (no registry serves it): called members only.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's Weibo key, redirect url and scope for a sign-in. */
public class AuthInfo {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}

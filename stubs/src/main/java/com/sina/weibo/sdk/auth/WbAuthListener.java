// Stand-in for com.sina.weibo.sdk.auth.WbAuthListener of the Weibo sign-in SDK (no registry serves it): called members only.
package com.sina.weibo.sdk.auth;

/** Hears how a Weibo sign-in ended. */
public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage message);
}

// Stand-in for com.sina.weibo.sdk.auth.sso.SsoHandler of the Weibo sign-in SDK (no registry serves it): a
// sign-in service, called members only. No Weibo app or sign-in page can be reached from here, so a sign-in
// ends as cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WbAuthListener listener) {
        listener.cancel();
    }
}

package app.core.common;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/** A Weibo sign-in's AuthInfo that also carries the package and signature it is made for. */
public class SsoAuthInfo extends AuthInfo {
    public final String packageName;
    public final String sign;

    public SsoAuthInfo(Context context, String packageName, String sign, AuthOptions options) {
        super(context, options.appKey, options.redirectUrl, options.scope);
        this.packageName = packageName;
        this.sign = sign;
    }
}

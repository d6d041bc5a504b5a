package app.core.common;

/** A Weibo sign-in's app key, redirect url and scope. */
public class AuthOptions {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public AuthOptions(String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}

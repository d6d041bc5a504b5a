package com.nearme.network.exception;

/**
 * A call that failed while following redirects; keeps the url it was redirected to.
 */
public class RedirectException extends BaseDALException {

    private final String mRedirectUrl;

    public RedirectException(String redirectUrl, Throwable cause) {
        super(cause);
        mRedirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }
}

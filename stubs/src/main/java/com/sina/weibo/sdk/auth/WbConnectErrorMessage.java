// Stand-in for com.sina.weibo.sdk.auth.WbConnectErrorMessage of the Weibo sign-in SDK (no registry serves it): called members only.
package com.sina.weibo.sdk.auth;

/** Why a Weibo sign-in failed. */
public class WbConnectErrorMessage {
    private final String errorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

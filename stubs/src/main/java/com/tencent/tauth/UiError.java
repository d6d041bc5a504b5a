// Stand-in for com.tencent.tauth.UiError of the QQ connect (sign-in) SDK (no registry serves it): called members only.
package com.tencent.tauth;

/** Why a QQ sign-in failed. */
public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}

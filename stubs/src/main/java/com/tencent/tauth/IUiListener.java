// Stand-in for com.tencent.tauth.IUiListener of the QQ connect (sign-in) SDK (no registry serves it): called members only.
package com.tencent.tauth;

/** Hears how a QQ sign-in ended. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    /** A warning of the SDK, by its code. */
    default void onWarning(int code) {
    }
}

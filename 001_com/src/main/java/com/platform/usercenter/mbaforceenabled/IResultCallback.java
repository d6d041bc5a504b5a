/*
 * Reports loading progress, a failure with status and message, or success, while the err and
 * onOpenView methods are deprecated.
 */
package com.platform.usercenter.mbaforceenabled;

public interface IResultCallback {
    @Deprecated
    void err(int errorcode);

    @Deprecated
    void err(int errorcode, String message);

    void onLoading(int status, String message);

    void onFail(int status, String message);

    void onSuccess();

    @Deprecated
    void onOpenView();
}

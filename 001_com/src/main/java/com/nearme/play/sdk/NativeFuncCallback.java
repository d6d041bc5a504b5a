/*
 * Completion callback: result data on success, message and code on failure.
 */
package com.nearme.play.sdk;

/**
 * native 执行完成后的回调。
 *
 */
public interface NativeFuncCallback {

    public void onSuccess(String data);

    public void onFailure(String errorMsg, int errCode);
}

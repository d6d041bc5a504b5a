/*
 * Single callback carrying a success flag, error code, message and result string.
 */
package com.nearme.play.sdk;

/**
 * 结果回调。
 *
 */
public interface IResultCallback {
    void onResult(boolean isSuccess, int errorCode, String errMsg, String data);
}

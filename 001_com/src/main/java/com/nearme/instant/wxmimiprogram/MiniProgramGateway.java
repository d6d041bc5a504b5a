/*
 * Sets the contract the gateways share: start a pull with a callback that reports success or an
 * error code and message, and drop the response receiver.
 */
package com.nearme.instant.wxmimiprogram;

public interface MiniProgramGateway {
    String SERVICE_NAME = "WXMiniProgramProvider";

    interface PullCallback {
        void onSuccess();
        void onFail(int errorCode, String errorMsg);
    }
    void unRegisterReceiver();
    void pullMiniProgram(String userName, String path, PullCallback callback);
}

package com.heytap.msp.push.callback;

/**
 * Stand-in for the HeyTap push SDK's result callback, called members only: the push manager
 * answers registering, unregistering and status requests through it.
 */
public interface ICallBackResultService {

    void onRegister(int resultCode, String regId, String callbackPkg, String appId);

    void onUnRegister(int resultCode, String callbackPkg, String appId);

    void onError(int errorCode, String message, String callbackPkg, String appId);

    void onGetPushStatus(int code, int status);

    void onSetPushTime(int code, String result);

    void onGetNotificationStatus(int code, int status);
}

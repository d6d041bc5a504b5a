/*
 * Handles calls routed into the main process. For the matching call name it forwards params to
 * callbackOnMainProcess, wrapping the pending getPhoneNumberCallback in GetPhoneNumberSuccess and
 * GetPhoneNumberFailure. It then answers the caller with a fixed success string for every name.
 */
package com.nearme.instant.finclip

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.sdk.api.IMainProcessCallHandler
import com.syvonix.mop.wechat.WeChatSDKManager

class FinClipHelperInitOnMainIfNeededClosure4 : IMainProcessCallHandler {
    override fun onMainProcessCall(name: String, params: String?, callback: FinCallback<String>) {
        if (name == "com.syvonix.mop.wechat") {
            WeChatSDKManager.getInstance().getPhoneNumberCallback?.let { getPhoneNumberCallback ->
                params?.let {
                    WeChatSDKManager.getInstance().callbackOnMainProcess(
                        it,
                        GetPhoneNumberSuccess(getPhoneNumberCallback),
                        GetPhoneNumberFailure(getPhoneNumberCallback)
                    )
                }
                // Cleared even when params is null, so a pending callback is used at most once.
                WeChatSDKManager.getInstance().getPhoneNumberCallback = null
            }
        }
        callback.onSuccess("调用成功")
    }
}

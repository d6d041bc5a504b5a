/*
 * On component registration, initializes the WeChat SDK manager, installs the WeChat open-type
 * handler and fills in the user profile handler class.
 */
package com.syvonix.mop.wechat

import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.sdk.api.AbsComponentRegister
import com.syvonix.mop.wechat.open_type_handler.WeChatOpenTypeHandler
import com.syvonix.mop.wechat.userprofile.WeChatUserProfileHandler

class WeChatComponentRegister : AbsComponentRegister() {
    override fun onComponentRegister(param: ComponentRegisterParam) {
        WeChatSDKManager.getInstance().init(param.context)
        FinAppClient.appletApiManager.setAppletOpenTypeHandler(WeChatOpenTypeHandler())
        // Set only when the configuration names no handler, so a class already configured is kept.
        if (param.finAppConfig.getGetUserProfileHandlerClass().isNullOrEmpty()) {
            param.finAppConfig.setGetUserProfileHandlerClass(WeChatUserProfileHandler::class.java)
        }
    }
}

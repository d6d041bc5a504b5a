/*
 * Passes WeChat intents to the WeChat SDK manager, initializing it with the context first; a null
 * intent is ignored.
 */
package com.syvonix.mop.wechat

import android.content.Context
import android.content.Intent

object FinWeChatWXEntry {

    fun handleWeChatIntent(context: Context, intent: Intent?) {
        intent ?: return
        WeChatSDKManager.getInstance().init(context)
        WeChatSDKManager.getInstance().handleIntent(intent)
    }

}

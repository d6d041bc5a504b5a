/*
 * Handles logout broadcasts: onReceive matches the intent action against two logout action
 * constants and, on a match, clears the authorization cache on an IO thread and then notifies
 * every registered logout callback. Callers register by adding to the shared companion list, which
 * onReceive reads on its own thread.
 */
package com.platform.usercenter.account.ams.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.platform.usercenter.account.ams.ILogoutCallback
import com.platform.usercenter.common.constants.AcConstants
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcRequestHelper
import com.platform.usercenter.common.util.AcThreadPoolUtils
import com.platform.usercenter.tools.algorithm.XORUtils
import kotlin.jvm.JvmField

/**
 * 接收退出登录广播，清除授权缓存并通知业务回调。
 */
class AcIDAccountOperateReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Shared across all receiver instances; each logout calls onLogout on every entry in
         * insertion order.
         */
        @JvmField
        val logoutCallbacks = arrayListOf<ILogoutCallback>()

        private fun dispatchLogout(context: Context) {
            AcLogUtil.i("AcAccountOperateReceiver", "receive logout and verify clear data")
            // 在子线程中清除授权缓存
            AcThreadPoolUtils.runOnIoThread {
                clearAuthCache(context)
            }
            // 通知回调
            AcLogUtil.i("AcAccountOperateReceiver", "callback to biz. size: ${logoutCallbacks.size}")
            logoutCallbacks.forEach {
                it.onLogout()
            }
        }

        private fun clearAuthCache(context: Context) {
            AcRequestHelper.clearAuthCache(context)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent throws here, while an empty or null action is ignored below.
        val action = intent!!.action
        AcLogUtil.i(
            "AcAccountOperateReceiver",
            "onReceive action = " + XORUtils.encrypt(action, 8) + ",RECEIVER PKG = " +context.packageName)
        if (!TextUtils.isEmpty(action)) {
            if (AcConstants.providerUsercenterAccountLogoutXor8 == action
                || AcConstants.ACTION_USERCENTER_ACCOUNT_LOGOUT == action
            ) {
                dispatchLogout(context)
            }
        }
    }
}

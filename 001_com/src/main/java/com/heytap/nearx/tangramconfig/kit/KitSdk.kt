package com.heytap.nearx.tangramconfig.kit

import android.content.Context
import com.heytap.mspsdk.core.MspCoreManager
import com.heytap.nearx.tangramconfig.kit.bean.ConfigIpcResponse
import com.heytap.nearx.tangramconfig.kit.bean.GatewayIpcInfo

/**
 * Talks to the platform kit that can fetch configs for several apps at once. Every call fails
 * with [KitUnavailableException] when no kit is installed, which is always the case in this
 * build (see MspCoreManager).
 */
object KitSdk {

    class KitUnavailableException : IllegalStateException("the config kit is not available on this device")

    @JvmStatic
    fun isMspSupportCloudCtrl(context: Context): Boolean =
        !MspCoreManager.getInstance(context).getKitPackageName().isNullOrEmpty()

    @JvmStatic
    fun gatewayUpdate(context: Context, productId: String, info: GatewayIpcInfo, callback: DataCallback<String>) {
        callback.onFailed(KitUnavailableException(), null)
    }

    @JvmStatic
    fun checkUpdateConfig(context: Context, productId: String, conditions: String?, callback: DataCallback<Boolean>) {
        callback.onFailed(KitUnavailableException(), false)
    }

    @JvmStatic
    fun getConfigData(context: Context, productId: String, conditions: String, callback: DataCallback<ConfigIpcResponse>) {
        callback.onFailed(KitUnavailableException(), null)
    }
}

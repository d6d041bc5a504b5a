package com.heytap.nearx.tangramconfig.strategy

import android.content.Context
import com.heytap.mspsdk.core.MspCoreManager
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.kit.KitSdk
import com.heytap.nearx.tangramconfig.util.KitSPUtils
import org.json.JSONObject

/**
 * The kit strategy: whether configs may or must come through the kit, and the longest back-off
 * after a failed request. The strategy is kept as JSON under the "strategy" key of the kit
 * preferences.
 */
object StrategyHelper {

    private const val STRATEGY_KEY = "strategy"
    private const val MIN_KIT_VERSION = 1

    data class Strategy(
        val supportKit: Boolean = false,
        val forceKit: Boolean = false,
        val backoff: Long = 120L
    )

    @JvmStatic
    fun convJsonToStrategy(json: String): Strategy {
        val obj = JSONObject(json)
        return Strategy(
            supportKit = obj.optBoolean("supportKit", false),
            forceKit = obj.optBoolean("forceKit", false),
            backoff = obj.optLong("backoff", 120L)
        )
    }

    private fun strategy(): Strategy {
        val json = KitSPUtils.getSpString(STRATEGY_KEY)
        return if (json.isNullOrEmpty()) Strategy() else try {
            convJsonToStrategy(json)
        } catch (e: Exception) {
            Strategy()
        }
    }

    @JvmStatic
    fun isForceKitMode(context: Context): Boolean = strategy().forceKit

    @JvmStatic
    fun getSupportKitMode(context: Context): Boolean = strategy().supportKit

    @JvmStatic
    fun mspVersionCanSupport(context: Context): Boolean =
        MspCoreManager.getInstance(context).getKitVersion() >= MIN_KIT_VERSION

    @JvmStatic
    fun initKitMode(context: Context, productId: String, host: String, controller: TangramConfigCtrl) {
        syncStrategyConfig(context, productId, host, controller)
    }

    /**
     * The strategy can only come from the kit; without one the stored strategy stays as it is.
     */
    @JvmStatic
    fun syncStrategyConfig(context: Context, productId: String, host: String, controller: TangramConfigCtrl) {
        if (!KitSdk.isMspSupportCloudCtrl(context)) {
            controller.logger.d("KitStrategy", "no kit for $productId@$host, strategy unchanged: ${strategy()}")
        }
    }
}

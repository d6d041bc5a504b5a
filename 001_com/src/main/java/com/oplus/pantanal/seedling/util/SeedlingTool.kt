package com.oplus.pantanal.seedling.util

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.oplus.pantanal.seedling.bean.SeedlingIntent
import com.oplus.pantanal.seedling.constants.Constants
import com.oplus.pantanal.seedling.intelligent.IntelligentData
import com.oplus.pantanal.seedling.intent.IntentManager

/**
 * The seedling SDK's entry: whether the system takes seedling intents, and sending one.
 */
object SeedlingTool {
    private const val INTENT_AUTHORITY = "com.oplus.pantanal.ums.IntentProvider"

    /**
     * True only where a provider for the system's intent authority is installed.
     */
    @JvmStatic
    fun isSupportSystemSendIntent(context: Context): Boolean =
        context.packageManager.resolveContentProvider(INTENT_AUTHORITY, 0) != null

    /**
     * True where the system's seedling service package says in its meta-data that it takes
     * seedling cards; not installed or no such flag counts as unsupported.
     */
    @JvmStatic
    fun isSupportSeedlingCard(context: Context): Boolean = try {
        context.packageManager.getApplicationInfo(Constants.UMS_PACKAGE_NAME, PackageManager.GET_META_DATA)
            .metaData?.getBoolean(Constants.KEY_SEEDLING_CARD_SUPPORT, false) ?: false
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun sendSeedling(context: Context, intent: SeedlingIntent): Int =
        IntentManager.INSTANCE.sendSeedling(context, intent)

    /**
     * Hands a quick app's intelligent-service event to the system. That service and its protocol
     * are not in the tree: the event is logged and goes nowhere.
     */
    @JvmStatic
    fun updateIntelligentData(context: Context, data: IntelligentData) {
        Log.i(Constants.TAG, "updateIntelligentData ${data.eventCode} ${data.event}: no intelligent service here")
    }
}

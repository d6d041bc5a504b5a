package com.oplus.pantanal.seedling.util

import android.content.Context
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

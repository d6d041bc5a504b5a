package com.oplus.pantanal.seedling.util

import android.content.Context
import com.oplus.pantanal.seedling.bean.SeedlingIntent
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
}

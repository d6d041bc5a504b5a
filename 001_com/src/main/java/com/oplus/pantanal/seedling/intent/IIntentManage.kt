package com.oplus.pantanal.seedling.intent

import android.content.Context
import com.oplus.pantanal.seedling.bean.SeedlingIntent

/**
 * Both methods return the provider's result code, with zero standing for a failure or an
 * unsupported system.
 */
interface IIntentManage {
    /**
     * 上报单个SeedlingIntent到UMS
     * @param context
     * @param intent
     */
    fun sendSeedling(context: Context, intent: SeedlingIntent): Int

    /**
     * 上报批量SeedlingIntent到UMS
     * @param context
     * @param intents
     */
    fun sendSeedlings(context: Context, intents: List<SeedlingIntent>): Int
}

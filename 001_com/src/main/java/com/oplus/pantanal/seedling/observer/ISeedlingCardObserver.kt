/*
 * Declares one callback that receives a context and a list of seedling cards.
 */
package com.oplus.pantanal.seedling.observer

import android.content.Context
import com.oplus.pantanal.seedling.bean.SeedlingCard

interface ISeedlingCardObserver {
    fun onCardObserve(context: Context, cards: List<SeedlingCard>)
}

package com.oplus.pantanal.seedling.lifecycle

import android.content.Context
import android.os.Bundle
import com.oplus.pantanal.seedling.bean.SeedlingCard

/**
 * The lifecycle events the system sends for a seedling card.
 */
interface ISeedlingCardLifecycle {
    fun onCardCreate(context: Context, card: SeedlingCard)

    fun onDestroy(context: Context, card: SeedlingCard)

    fun onShow(context: Context, card: SeedlingCard)

    fun onHide(context: Context, card: SeedlingCard)

    fun onSubscribed(context: Context, card: SeedlingCard)

    fun onUnSubscribed(context: Context, card: SeedlingCard)

    fun onUpdateData(context: Context, card: SeedlingCard, data: Bundle)
}

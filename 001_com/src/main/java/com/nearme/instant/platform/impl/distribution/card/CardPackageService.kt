package com.nearme.instant.platform.impl.distribution.card

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.nearme.instant.platform.ICardPackageService

/**
 * Service that gives other apps access to installed card packages through [CardPackageBinder].
 */
class CardPackageService : Service() {
    val binder: ICardPackageService.Stub = CardPackageBinder(this)
    val logTag = "CardPackageService"
    override fun onBind(intent: Intent): IBinder {
        return binder
    }
}

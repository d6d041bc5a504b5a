/*
 * Parses a preload config and either starts a preload or, when the trigger check refuses, logs the
 * skip and sends an onFail event.
 */
package com.nearme.instant.quickgame.responder.preload

import com.nearme.play.log.QGLog
import kotlinx.coroutines.CoroutineScope

internal class QGamePreloadServiceBinderStartPreDownloadClosure1x1(
    private val service: QGamePreloadService,
    private val config: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null parse result ends the block silently: no preload and no event.
        val parsed = service.parseConfig(config) ?: return

        if (service.checkShouldTrigger()) {
            service.startPreload(parsed)
        } else {
            QGLog.d(
                "QGamePreloadService",
                "startPreDownload: skip preload due to batch control, resVersion=${service.getResVersion()}"
            )
            val payload = service.buildEventPayload("onFail", 5)
            service.sendEvent("onFail", payload)
        }
    }
}

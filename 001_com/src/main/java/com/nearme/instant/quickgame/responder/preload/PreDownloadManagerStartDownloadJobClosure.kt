/*
 * Downloads a game's main part, then its subs only if that succeeded, and reports a single
 * combined result through the callback.
 */
package com.nearme.instant.quickgame.responder.preload

import com.heytap.cdo.jits.domain.dto.GameCacheDto
import org.brivirel.statistics.Source
import com.nearme.play.log.QGLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class PreDownloadManagerStartDownloadJobClosure(
    private val game: GameCacheDto,
    private val source: Source,
    private val manager: PreDownloadManager,
    private val callback: (allSuccess: Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        QGLog.d("PreDownloadManager", "startDownload: start download ${game.pkgName}, calling pacakge ${source.packageName}")
        val mainSuccess = manager.downloadMain(game, source)
        // Main failure reports false; subs are not attempted.
        if (!mainSuccess) {
            callback(false)
            return
        }
        // Null subs: main success alone counts as full success.
        if (game.subs == null) {
            callback(true)
            return
        }
        val subSuccess = scope.async(block = AllSubSuccessBlock(manager, game, source))
        // True only if every sub result is true; an empty list also gives true.
        callback(subSuccess.await().all { it })
    }
}

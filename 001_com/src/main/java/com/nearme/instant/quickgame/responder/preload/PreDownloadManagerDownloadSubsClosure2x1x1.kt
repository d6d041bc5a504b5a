/*
 * Downloads one sub package of a game and suspends until its install listener reports, returning
 * true on success and false on failure. It builds a type 4 info from the entry's subName, passes
 * it to downloadMainPackage, and bridges that callback through a CompletableDeferred.
 */
package com.nearme.instant.quickgame.responder.preload

import com.heytap.cdo.jits.domain.dto.GameCacheDto
import com.nearme.instant.game.distribution.info.GameDistributionInfo
import org.brivirel.statistics.Source

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * 下载单个子包，等待下载结果
 */
internal class PreDownloadManagerDownloadSubsClosure2x1x1(
    private val game: GameCacheDto,
    private val sub: Map<String, Any?>,
    private val manager: PreDownloadManager,
    private val gameSource: Source
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val result = CompletableDeferred<Boolean>()

        // The entry must map subName to a String. A missing or non-String value makes this cast
        // throw before any download starts, outside the try below.
        val info = GameDistributionInfo(
            4, game.pkgName, sub["subName"] as String
        )
        manager.downloadMainPackage(game, info, gameSource) { success ->
            if (success) {
                result.complete(true)
            } else {
                result.completeExceptionally(Exception("sub package download failed"))
            }
        }

        return try {
            result.await()
            true
        } catch (e: Exception) {
            false
        }
    }
}

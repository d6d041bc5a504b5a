/*
 * Adapts the manager's sub download into a suspend block for coroutine builders such as async.
 */
package com.nearme.instant.quickgame.responder.preload

import com.heytap.cdo.jits.domain.dto.GameCacheDto
import org.brivirel.statistics.Source
import kotlinx.coroutines.CoroutineScope

internal class AllSubSuccessBlock(
    private val manager: PreDownloadManager,
    private val game: GameCacheDto,
    private val source: Source
) : suspend (CoroutineScope) -> List<Boolean> {

    override suspend fun invoke(scope: CoroutineScope): List<Boolean> {
        // Ignores the scope and returns the manager's list unchanged.
        return manager.downloadSubs(game, source)
    }
}

/*
 * Runs one child job per entry of the game's subs concurrently in the given scope and collects
 * their Boolean results.
 */
package com.nearme.instant.quickgame.responder.preload

import com.heytap.cdo.jits.domain.dto.GameCacheDto
import org.brivirel.statistics.Source
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class PreDownloadManagerDownloadSubsClosure2(
    private val game: GameCacheDto,
    private val manager: PreDownloadManager,
    private val source: Source
) : suspend (CoroutineScope) -> List<Boolean> {

    override suspend fun invoke(scope: CoroutineScope): List<Boolean> {
        // Results keep subs order; empty subs give an empty list, and awaitAll fails on any child
        // failure.
        return game.subs.map {
            scope.async(block = PreDownloadManagerDownloadSubsClosure2x1x1(game, it, manager, source))
        }.awaitAll()
    }
}

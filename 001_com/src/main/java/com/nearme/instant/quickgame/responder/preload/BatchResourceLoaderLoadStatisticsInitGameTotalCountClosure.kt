/*
 * Makes a fresh pair of atomic counters for a string key, which is ignored. The first counter
 * starts at the captured totalCount and the second at zero.
 */
package com.nearme.instant.quickgame.responder.preload

import java.util.concurrent.atomic.AtomicInteger

internal class BatchResourceLoaderLoadStatisticsInitGameTotalCountClosure(private val totalCount: Int) :
    (String) -> Pair<java.util.concurrent.atomic.AtomicInteger, java.util.concurrent.atomic.AtomicInteger> {
    override fun invoke(it: String): Pair<AtomicInteger, AtomicInteger> {
        return AtomicInteger(totalCount) to AtomicInteger(0)
    }

}

/*
 * A singleton function that returns a new pair of atomic counters, both starting at zero, for any
 * string key passed in.
 */
package com.nearme.instant.quickgame.responder.preload

import java.util.concurrent.atomic.AtomicInteger

internal object BatchResourceLoaderLoadStatisticsRecordGameResultStatsClosure :
    (String) -> Pair<java.util.concurrent.atomic.AtomicInteger, java.util.concurrent.atomic.AtomicInteger> {
    override fun invoke(it: String): Pair<AtomicInteger, AtomicInteger> {
        return AtomicInteger(0) to AtomicInteger(0)
    }

}

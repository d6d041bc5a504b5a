package com.syvonix.lib.applet.subpackage

import java.util.concurrent.atomic.AtomicInteger

/** Counts the bundled packages loaded; when the last one completes, the load is reported done. */
class LocalAssetsCounter(count: Int, private val onResult: (Boolean, Int?, String?) -> Unit) {
    private val remaining = AtomicInteger(count)

    fun complete() {
        if (remaining.decrementAndGet() == 0) {
            onResult(true, null, null)
        }
    }
}

/*
 * Records an event callback's results: the event map and the watch flag each go into shared
 * references for the caller to read.
 */
package org.brivirel.render.lite

import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Lambda

internal class XViewModelCompileNativeNodeClosure2(
    private val events: AtomicReference<Map<String, String>?>,
    private val watchEvent: AtomicReference<Boolean?>,
) : Lambda<Unit>(2), (Map<String, String>, Boolean) -> Unit {
    override fun invoke(es: Map<String, String>, p2: Boolean) {
        events.set(es)
        watchEvent.set(p2)
    }
}

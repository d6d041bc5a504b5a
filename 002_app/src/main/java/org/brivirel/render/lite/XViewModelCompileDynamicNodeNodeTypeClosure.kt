/*
 * Stores the reported hasIdentifier flag in the shared needWatch reference so the caller can read
 * it after the call.
 */
package org.brivirel.render.lite

import java.util.concurrent.atomic.AtomicReference

internal class XViewModelCompileDynamicNodeNodeTypeClosure(private val needWatch: AtomicReference<Boolean?>) :
    ((Boolean) -> Unit) {
    override fun invoke(hasIdentifier: Boolean) {
        needWatch.set(hasIdentifier)
    }
}

/*
 * Stores the first flag into the shared reference for the caller to read; the second flag is
 * ignored.
 */
package org.brivirel.render.lite

import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Lambda

internal class IfNodeUpdateLambda(private val isShow: AtomicReference<Boolean?>) : Lambda<Unit>(2), (Boolean, Boolean) -> Unit {
    override fun invoke(p1: Boolean, p2: Boolean) {
        isShow.set(p1)
    }

}

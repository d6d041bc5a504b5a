/*
 * Records both flags reported by a callback into shared references, the first as whether the if
 * node shows and the second as whether it needs watching.
 */
package org.brivirel.render.lite

import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Lambda

/**
 * if 更新标记 lambda
 */
internal class XViewModelCompileIfNodeClosure(
    private val isShow: AtomicReference<Boolean?>, // if是否展示
    private val needWatch: AtomicReference<Boolean?>, // 是否需要watch
) : Lambda<Unit>(2), (Boolean, Boolean) -> Unit {
    override fun invoke(p1: Boolean, p2: Boolean) {
        isShow.set(p1)
        needWatch.set(p2)
    }
}

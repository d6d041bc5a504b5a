/*
 * Collects a style callback's results: resolved styles are merged into the render node, the class
 * and id watch flags go into shared references, and the watched inline style names are appended to
 * the shared list.
 */
package org.brivirel.render.lite

import app.core.v100800.RenderNode2
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Lambda

/**
 * 虚拟节点的样式解析lambda
 */
internal class XViewModelCompileNativeNodeClosure(
    private val action: RenderNode2,
    private val watchCssClass: AtomicReference<Boolean?>,
    private val watchCssId: AtomicReference<Boolean?>,
    private val watchInlineStyles: MutableList<String>,
) : Lambda<Unit>(4), (Map<String, Any?>, Boolean, Boolean, List<String>) -> Unit {
    override fun invoke(
        styles: Map<String, Any?>,
        classWatch: Boolean,
        idWatch: Boolean,
        watchCssStyles: List<String>,
    ) {
        action.styles.putAll(styles)
        watchCssClass.set(classWatch)
        watchCssId.set(idWatch)
        watchInlineStyles.addAll(watchCssStyles)
    }
}

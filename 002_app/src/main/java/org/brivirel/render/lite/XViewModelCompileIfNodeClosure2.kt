package org.brivirel.render.lite

import app.core.v100800.RenderNode2
import app.core.v100800.VNode
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * if 节点 lambda
 */
internal class XViewModelCompileIfNodeClosure2(
    private val viewModel: XViewModel, // XViewModel
    private val target: JSONObject, // 初始节点模型
    private val vNode: VNode, // 虚拟节点
    private val newMeta: JSONObject
) :
    Lambda<List<RenderNode2>?>(2), (Int, JSONObject) -> List<RenderNode2>? {
    /**
     * Re-evaluates the if condition. It only compiles or removes the node when the shown state
     * changes, otherwise it returns an empty list.
     */
    override fun invoke(p1: Int, p2: JSONObject): List<RenderNode2>? {
        val isShow = AtomicReference<Boolean?>()
        // Defaults to shown if evaluateShown never calls back.
        isShow.set(true)
        viewModel.evaluateShown(target, viewModel.observable_data.data, IfNodeUpdateLambda(isShow))
        // The first call after meta lacks "show" is handled by the JSONObject get, which behaves
        // per the org.json library.
        return if(vNode.meta.get("show") != isShow.get()) {
            vNode.meta.put("show", isShow.get())
            if (isShow.get() == true) {
                val result = viewModel.compileNode(target, vNode, newMeta)
                result
            } else {
                viewModel.removeNode(vNode, true)
            }
        } else {
            emptyList()
        }
    }
}

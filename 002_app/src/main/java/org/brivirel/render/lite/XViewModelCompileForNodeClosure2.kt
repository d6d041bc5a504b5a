/*
 * Re-renders a for node: parseRepeat supplies the new list and key names, which are compared with
 * the list saved under "repeat" in the node's meta, and the render nodes from rechecking, removing
 * or compiling children are returned.
 */
package org.brivirel.render.lite

import app.core.v100800.RenderNode2
import app.core.v100800.VNode
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Lambda
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONObject

/**
 * for 节点 lambda
 */
internal class XViewModelCompileForNodeClosure2(
    private val viewModel: XViewModel, // XViewModel
    private val target: JSONObject, // 初始节点模型
    private val vNode: VNode, // 虚拟节点
) : Lambda<List<RenderNode2>>(2), (Int, JSONObject) -> List<RenderNode2> {
    /**
     * Both arguments are ignored; input comes only from the captured view model, target and node.
     */
    override fun invoke(p1: Int, p2: JSONObject): List<RenderNode2> {
        val result = mutableListOf<RenderNode2>()
        // 由 for 表达式回填的列表以及下标、元素的键名
        val newList = AtomicReference<JSONArray?>(JSONArray())
        // Defaults used if parseRepeat never calls back; then the list stays empty and every
        // old child is removed.
        val keyIdxNew = AtomicReference<String?>("\$idx")
        val keyItemNew = AtomicReference<String?>("\$item")
        viewModel.parseRepeat(target, ForNodeUpdateLambda(newList, keyIdxNew, keyItemNew))
        val list = newList.get()!!
        val old = vNode.meta.optJSONArray("repeat") ?: JSONArray()
        // E.g. old 3 and new 5 give 3: children 0..2 are rechecked and items 3, 4 compiled; old 4
        // and new 2 remove children 2 and 3.
        val commonSize = min(list.length(), old.length()) // for循环不改变，仅改变元素
        // Saved before the loops so the next call compares against this list.
        vNode.meta.put("repeat", list) // 更新虚拟节点
        for (i in 0 until commonSize) {
            val k2 = JSONObject()
            k2.put(keyIdxNew.get(), i.toString())
            k2.put(keyItemNew.get(), list[i])
            // Children bound to this same view model are skipped; a missing child adds nothing.
            if (vNode.child(i)?.viewModel != viewModel) {
                result.addAll(vNode.child(i)?.viewModel?.observable_data?.recheckRendering(k2) ?: emptyList())
            }
        }
        if (commonSize < old.length() ) {
            // remove extra nodes
            for(i in commonSize until old.length()) {
                val o = vNode.child(i)
                if (o != null) result.addAll(
                    viewModel.removeNode(o, false) ?: emptyList()
                )
            }
        } else {
            for (i in commonSize until list.length()) {
                val k2 = JSONObject()
                k2.put(keyIdxNew.get(), i.toString())
                k2.put(keyItemNew.get(), list[i])
                // Each new item gets its own child view model holding its index, as a string, and
                // its element.
                val vm = XViewModel(viewModel, k2) // 绑定viewModel
                result.addAll(
                    vm.compileNode(target, vNode, JSONObject().apply { put("repeat", true) })
                )
            }
        }
        return result
    }

}

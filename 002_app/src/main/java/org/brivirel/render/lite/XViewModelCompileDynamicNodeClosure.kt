/*
 * Recompiles a dynamic node's type against the owner's current data and compares it with the
 * "subType" stored in vNode.meta. On a change, it removes the node, records the new type and
 * compiles the composed node again. Removal render nodes come before the new ones; an unchanged
 * type yields an empty list.
 */
package org.brivirel.render.lite

import app.core.v100800.RenderNode2
import app.core.v100800.VNode
import org.json.JSONObject

internal class XViewModelCompileDynamicNodeClosure(
    private val owner: XViewModel,
    private val target: JSONObject,
    private val vNode: VNode
) : ((Int, JSONObject) -> List<RenderNode2>) {

    override fun invoke(nodeId: Int, dataUpdate: JSONObject): List<RenderNode2> {
        val d = owner
        val t = target
        val s = vNode
        val nt = d.compileNodeType(
            t, d.observable_data.data,
            null
        )
        val ot = s.meta.optString("subType")
        val acts = mutableListOf<RenderNode2>()
        if (nt != ot) {
            // type变了, 刷新subVm
            val tdest = d.removeNode(s, true)
            acts.addAll(tdest)
            s.meta.put("subType", nt)
            val res = d.compileComposedNode(nt, t, s)
            acts.addAll(res)
        }
        return acts
    }
}

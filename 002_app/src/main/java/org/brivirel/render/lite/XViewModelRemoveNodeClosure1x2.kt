package org.brivirel.render.lite

import app.core.v100800.RenderNode2
import app.core.v100800.VNode

internal class XViewModelRemoveNodeClosure1x2(
    private val viewModel: XViewModel,
    private val actions: MutableList<RenderNode2>,
    private val genRmAction: (VNode) -> RenderNode2
): (VNode) -> Boolean {
    override fun invoke(child: VNode): Boolean {
        if (!child.hasChildren()) {
            val pageTable = viewModel.frontend_proxy.getDocStore()?.getPageTable(viewModel.frontend_proxy.pageId);
            val nodeState = pageTable?.getNodeState(child.nodeId);
            if (nodeState != null) {
                actions.add(genRmAction.invoke(child));
            }
        } else {
            actions.addAll(viewModel.removeNode(child, true));
        }
        return true;
    }

}

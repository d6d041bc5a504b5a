/*
 * Builds a "removeElement" RenderNode2 with action type 2 for the child's tag, id and current
 * page. It calls setViewportSize for that page and node before returning.
 */
package org.brivirel.render.lite

import app.core.v100800.RenderNode2
import app.core.v100800.VNode

internal class XViewModelRemoveNodeGenRmActionClosure1x1(
    private val viewModel: XViewModel
): (VNode) -> RenderNode2 {
    override fun invoke(child: VNode): RenderNode2 {
        val renderNode2 = RenderNode2();
        renderNode2.actionType = 2;
        renderNode2.actionName = "removeElement";
        renderNode2.tagName = child.tagName;
        renderNode2.nodeId = child.nodeId;
        renderNode2.pageId = viewModel.frontend_proxy.pageId;
        viewModel.setViewportSize(renderNode2.pageId, renderNode2.nodeId);
        return renderNode2;
    }

}

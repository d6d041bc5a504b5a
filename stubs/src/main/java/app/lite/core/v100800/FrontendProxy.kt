// Stand-in for the lite card renderer core (app.lite.core.v100800), which is absent: called members only; renders nothing, keeps what callers hand in.
package app.lite.core.v100800

import android.util.Pair
import app.core.v100800.PageInfo
import app.core.v100800.VNode
import org.brivirel.render.lite.ExpressionCompiler
import org.json.JSONObject

interface FrontendProxy {
    val isLegacyMode: Boolean
    val renderer_before_redirect: RenderDispatcher?
    fun lookupPair(event_op_type: Int, node_id: Int, var_name: String): Pair<Int, Map<String, Any>?>
    val componentsJson: JSONObject
    val renderer: Renderer
    fun setViewportSize(width: Int, height: Int)
    fun dispatchEvent(event_op_type: Int, node_id: Int, event: String, target_vm: VNode?, actionName: String)
    val pageId: Int
    val renderContext: PageInfo
    val expressionCompiler: ExpressionCompiler
    val docId: Int
}

// Stand-in for the lite card renderer core's page callbacks (app.core.v100800.PageCallbacks; the renderer is not rebuilt here): called members only.
// A page's FrontendProxy over its JsonCardFrontend: the frontend's dispatcher, expression compiler and template mode, the page's id
// and render context; it renders nothing, so no event is bound, no component is known and viewport/event calls do nothing.
package app.core.v100800

import android.util.Pair
import app.lite.core.v100800.FrontendProxy
import app.lite.core.v100800.RenderDispatcher
import app.lite.core.v100800.Renderer
import app.runtime.shared.v100800.RenderContext
import org.brivirel.render.Page
import org.brivirel.render.lite.ExpressionCompiler
import org.brivirel.render.lite.JsonCardFrontend
import org.brivirel.runtime.HapEngine
import org.json.JSONObject

class PageCallbacks(private val frontend: JsonCardFrontend, private val page: Page) : FrontendProxy {
    override val isLegacyMode: Boolean
        get() = !frontend.hasTemplateJson
    override val renderer_before_redirect: RenderDispatcher?
        get() = frontend.dispatcher

    override fun lookupPair(event_op_type: Int, node_id: Int, var_name: String): Pair<Int, Map<String, Any>?> =
        Pair(node_id, null)

    override val componentsJson = JSONObject()
    override val renderer = Renderer()

    override fun setViewportSize(width: Int, height: Int) {
    }

    override fun dispatchEvent(event_op_type: Int, node_id: Int, event: String, target_vm: VNode?, actionName: String) {
    }

    override val pageId: Int
        get() = page.pageId
    override val renderContext: RenderContext by lazy {
        val view = frontend.rootView
        RenderContext(HapEngine.getInstance(view.packageName), view.themeContext, page.pageId, view.componentRegistry, view, view.appInfo)
    }
    override val expressionCompiler: ExpressionCompiler
        get() = frontend.configHolder
    override val docId: Int
        get() = page.pageId
}

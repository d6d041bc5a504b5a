// Stand-in for the lite card renderer core (app.lite.core.v100800), which is absent: called members only; renders nothing, keeps what callers hand in.
package app.lite.core.v100800

import app.core.v100800.PageInfo
import app.core.v100800.RenderNode2
import java.lang.ref.WeakReference

class RenderDispatcher : app.core.v100800.RenderState() {
    private val registries = HashMap<Int, StyleRegistry>()
    @JvmField var rootViewRef: WeakReference<*>? = null
    @JvmField var viewPortRule: PageInfo? = null
    private var handler: Runnable? = null

    fun setHandler(handler: Runnable) {
        this.handler = handler
    }
    val sentActions = ArrayList<RenderNode2>()

    fun findStyleRegistry(pageId: Int): StyleRegistry? = registries[pageId]

    fun getStyleRegistry(pageId: Int): StyleRegistry? = registries.getOrPut(pageId) { StyleRegistry() }

    fun sendAction(pageId: Int, action: RenderNode2) {
        sentActions.add(action)
    }

    /** Hands queued work to the renderer; without one nothing is queued. */
    fun flush() {
    }

    /** Runs a card-data step on the main thread (the stand-in has no render thread). */
    fun post(task: Runnable) {
        android.os.Handler(android.os.Looper.getMainLooper()).post(task)
    }

    class StyleRegistry {
        val styleSheets = HashMap<Int, StyleSheet>()
        private val styles = HashMap<Int, StyleNode>()

        fun createStyleNode(index: Int, type: String): StyleNode {
            val node = StyleNode(index, type)
            styles[index] = node
            return node
        }

        fun getStyle(index: Int): StyleNode? = styles[index]
    }
}

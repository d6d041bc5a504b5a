package app.core.v100800

/** A card view's cached render, shown until its new render succeeds (CardView.renderCache; nothing fills one in this tree). */
class RenderCache {
    @JvmField
    var content: Any? = null

    fun release() {
        content = null
    }
}

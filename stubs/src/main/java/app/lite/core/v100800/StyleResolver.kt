// Stand-in for the lite card renderer core (app.lite.core.v100800), which is absent: called members only; renders nothing, keeps what callers hand in.
package app.lite.core.v100800

import app.core.v100800.PageInfo

object StyleResolver {
    fun resolve(node: StyleNode, metrics: PageInfo): Map<String, Any?> = node.getInlineStyle()
}

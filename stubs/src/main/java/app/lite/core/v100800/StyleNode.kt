// Stand-in for the lite card renderer core (app.lite.core.v100800), which is absent: called members only; renders nothing, keeps what callers hand in.
package app.lite.core.v100800

import app.core.v100800.PageInfo

class StyleNode(val nodeId: Int, val type: String) {
    var parent: StyleNode? = null
    val children = ArrayList<StyleNode>()
    var classList: Array<String?> = emptyArray()
    private var sheetId = 0
    private var idSelector: String? = null
    private var descRestyling = false
    private var inline: Map<String, Any?> = emptyMap()

    fun setStyleSheetId(id: Int) {
        sheetId = id
    }

    fun setIdSelector(id: String?) {
        idSelector = id
    }

    fun setDescRestyling(restyling: Boolean) {
        descRestyling = restyling
    }

    fun setInlineStyle(style: Map<String, Any?>) {
        inline = style
    }

    fun getInlineStyle(): Map<String, Any?> = inline

    fun measure(ruler: PageInfo): PageInfo = ruler
}

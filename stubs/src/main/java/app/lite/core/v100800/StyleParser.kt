// Stand-in for the lite card renderer core (app.lite.core.v100800), which is absent: called members only; renders nothing, keeps what callers hand in.
package app.lite.core.v100800

import org.json.JSONObject

object StyleParser {
    fun parseStyleSheet(sheets: JSONObject): StyleSheet = StyleSheet(sheets)

    fun parseInlineStyle(node: StyleNode, style: JSONObject): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        for (key in style.keys()) {
            map[key] = style.opt(key)
        }
        return map
    }
}

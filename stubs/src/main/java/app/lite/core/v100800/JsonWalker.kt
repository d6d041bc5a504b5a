// Stand-in for the lite card renderer core (app.lite.core.v100800), which is absent: called members only; renders nothing, keeps what callers hand in.
package app.lite.core.v100800

import org.json.JSONObject

class JsonWalker {
    /** Hands a composed component's definition to the visitor with its template, style, data, actions and props. */
    fun walk(
        def: JSONObject,
        visitor: (JSONObject, JSONObject, JSONObject?, JSONObject, JSONObject, JSONObject?) -> Unit
    ) {
        val data = def.optJSONObject("data") ?: def.optJSONObject("uiData") ?: JSONObject()
        visitor(def, def.optJSONObject("template") ?: JSONObject(), def.optJSONObject("style"), data,
            def.optJSONObject("actions") ?: JSONObject(), def.optJSONObject("props"))
    }
}

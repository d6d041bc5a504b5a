// Stand-in for the lite card renderer core (app.lite.core.v100800), which is absent: called members only; renders nothing, keeps what callers hand in.
package app.lite.core.v100800

class KvNode(val type: String, val urls: Array<String>, val params: Map<String, Any>) : ActionNode()

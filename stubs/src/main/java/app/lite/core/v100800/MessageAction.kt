// Stand-in for the lite card renderer core (app.lite.core.v100800), which is absent: called members only; renders nothing, keeps what callers hand in.
package app.lite.core.v100800

class MessageAction : ActionNode() {
    var params: Map<String, Any>? = null
}

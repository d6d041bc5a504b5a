package app.core.v100800

/** Run by the inspector once devtools are attached (kind 2): the waiting card view loads its request. */
class InspectorInitAction(private val kind: Int, private val view: CardView) : Runnable {
    override fun run() {
        view.request?.let { view.load(it) }
    }
}

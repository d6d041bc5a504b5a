package app.core.v100800

import org.brivirel.render.RootView

/** The card-mode views set up in this process (CardView.initCard adds one, its destroy removes it). */
class FrontCards {
    @JvmField
    val cards = ArrayList<RootView>()

    fun remove(view: RootView) {
        synchronized(cards) {
            cards.remove(view)
        }
    }

    companion object {
        @JvmField
        val instance = FrontCards()
    }
}

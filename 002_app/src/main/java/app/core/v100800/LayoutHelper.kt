package app.core.v100800

import android.os.Handler
import android.os.Looper

/**
 * Defers a card view's layout by one frame while its size holds still (CardView.scheduleMeasureLayout
 * queues message 0); message 0 measures and lays out the view again with its last measure specs.
 */
class LayoutHelper(@JvmField val view: CardView) {
    /** [current width, current height, previous width, previous height] measure specs (CardView.onMeasure keeps them). */
    @JvmField
    val measureSpecs = IntArray(4)

    /** While set, onMeasure records no specs; nothing sets it yet. */
    @JvmField
    var paused = false

    @JvmField
    val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 0) {
            view.measure(measureSpecs[0], measureSpecs[1])
            view.layout(view.left, view.top, view.right, view.bottom)
        }
        true
    }

    fun clearPending() {
        handler.removeMessages(0)
    }

    companion object {
        /** One frame at the display's refresh rate, in ms (read once by CardView). */
        @JvmField
        var frameDelayTime = 0L
    }
}

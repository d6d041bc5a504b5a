/*
 * Sets the context's line dash only when it has at least two intervals. Otherwise it logs a
 * warning and leaves the context's dash untouched.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.paint.TextStyle.LineDash
import com.syvonix.lib.applet.modules.log.FLog

internal object LineDashApplier : (CanvasContext, LineDash) -> Unit {

    override fun invoke(context2D: CanvasContext, t: LineDash) {
        if (t.intervals.size >= 2) {
            context2D.lineDash = t
        } else {
            FLog.w("WebCanvasContext2D", "lineDash illegal arguments")
        }
    }
}

/*
 * Returns the width that the host's canvas context measures for the given text.
 */
package com.syvonix.lib.applet.api.canvas

import com.syvonix.lib.applet.canvas2.CanvasHost

internal class MeasureTextAction(
    private val text: String
) : (CanvasHost) -> Float {

    override fun invoke(host: CanvasHost): Float {
        return host.canvasContext.measureText(text).width
    }
}

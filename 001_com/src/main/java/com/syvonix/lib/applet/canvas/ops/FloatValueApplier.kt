/*
 * Sets the context's line width to the given float value.
 */
package com.syvonix.lib.applet.canvas.ops

internal object FloatValueApplier : (CanvasContext, Float) -> Unit {

  override fun invoke(context2D: CanvasContext, f: Float) {
      context2D.lineWidth = f
  }
}

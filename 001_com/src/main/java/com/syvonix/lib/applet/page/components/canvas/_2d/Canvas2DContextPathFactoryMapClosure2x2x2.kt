/*
 * Supplies a fresh identity Matrix each time it is called.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Matrix

internal object Canvas2DContextPathFactoryMapClosure2x2x2 : () -> Matrix {
    override fun invoke(): Matrix = Matrix()
}

/*
 * Returns a new identity Matrix on each call, so no instance is shared.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Matrix

internal object Canvas2DContextPathFactoryMapClosure2x1x2 : () -> Matrix {

    override fun invoke(): Matrix {
        return Matrix()
    }
}

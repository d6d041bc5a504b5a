package com.syvonix.lib.applet.canvas2

import android.graphics.Bitmap

/**
 * A canvas host that draws into a bitmap of its own (the offscreen canvas), so what it holds can be read back.
 */
internal interface CanvasTarget : CanvasHost {

    val bitmap: Bitmap
}

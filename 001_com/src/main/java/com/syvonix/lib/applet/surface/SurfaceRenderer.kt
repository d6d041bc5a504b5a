/*
 * Contract for a renderer reached through SurfaceController. attach and detach bind it to a
 * SurfaceHolder and callback, startRender takes a format and size, and SurfaceCallback calls
 * release.
 */
package com.syvonix.lib.applet.surface

import android.graphics.Bitmap
import android.view.SurfaceHolder
import com.syvonix.lib.applet.render.surface.core.BaseSurfaceCallback

internal interface SurfaceRenderer {

    fun release()

    fun startRender(holder: SurfaceHolder, format: Int, width: Int, height: Int,
                    callback: BaseSurfaceCallback)

    fun detach(holder: SurfaceHolder, callback: BaseSurfaceCallback)

    fun attach(holder: SurfaceHolder, callback: BaseSurfaceCallback)

    fun getBitmap(): Bitmap

    companion object Holder
}

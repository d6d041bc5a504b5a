package com.syvonix.lib.applet.camera

import android.view.Surface
import com.syvonix.lib.applet.utils.CanvasSize

/** The view a camera shows its preview in: the surface to draw on and its size in pixels. */
interface CameraEmbeddedHost {

    val size: CanvasSize

    fun getSurface(): Surface

    /** The page's id of the camera component shown here; empty when the host keeps none. */
    fun getCameraIdString(): String = ""
}

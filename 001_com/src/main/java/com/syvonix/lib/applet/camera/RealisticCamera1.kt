package com.syvonix.lib.applet.camera

import android.content.Context

/** The camera of the page's native camera view (camera.CameraView): a [RealisticCamera] whose tags it calls params. */
class RealisticCamera1(context: Context, host: CameraEmbeddedHost) : RealisticCamera(context, host) {

    fun setParam(key: Int, value: Any?) = setTag(key, value)
}

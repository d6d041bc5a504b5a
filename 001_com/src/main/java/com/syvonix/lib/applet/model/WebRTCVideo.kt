package com.syvonix.lib.applet.model

import android.view.View

/** A WebRTC video that the serving module hands back: its view and where the page puts it (dp). */
class WebRTCVideo(val params: Params, val surfaceView: View) {

    class Params(val position: Position?)

    class Position(val left: Float, val top: Float, val width: Float, val height: Float)
}

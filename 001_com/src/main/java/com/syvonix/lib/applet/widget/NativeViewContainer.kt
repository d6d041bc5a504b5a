package com.syvonix.lib.applet.widget

import android.content.Context
import android.widget.FrameLayout

/**
 * The layer of a page that holds its native views (live player, live pusher, camera, canvas, map, WebRTC video), each in its own child frame.
 */
open class NativeViewContainer(context: Context) : FrameLayout(context)

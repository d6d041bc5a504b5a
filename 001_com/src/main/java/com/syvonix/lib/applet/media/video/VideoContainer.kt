package com.syvonix.lib.applet.media.video

import android.annotation.SuppressLint
import android.widget.FrameLayout
import com.syvonix.lib.applet.main.host.Host

/** A view of the host's activity that holds a player (the live player's and pusher's PiP views). */
@SuppressLint("ViewConstructor")
open class VideoContainer(host: Host) : FrameLayout(host.activity)

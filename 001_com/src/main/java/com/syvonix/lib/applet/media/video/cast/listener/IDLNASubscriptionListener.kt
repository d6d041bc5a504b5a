package com.syvonix.lib.applet.media.video.cast.listener

import com.syvonix.lib.applet.media.video.cast.bean.CastTransportState

/** Told of the transport state the device announces. */
interface IDLNASubscriptionListener {

    fun onSubscriptionTransportStateChanged(state: CastTransportState?)
}

package org.brivirel.features.audio

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat

/** A named transport action for a media controller, with its extras (MediaUtil.buildAction). */
class TsAction(val controller: MediaControllerCompat?, val name: String, val extras: Bundle)

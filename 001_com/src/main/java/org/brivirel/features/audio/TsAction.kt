package org.brivirel.features.audio

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat

/**
 * A custom action for the controller's session: its name and the bundle of its arguments.
 */
class TsAction(val controller: MediaControllerCompat?, val action: String, val args: Bundle)

package com.oplus.nearx.track.internal.utils

import app.core.TrackLogger

/** Logger of the track SDK. */
val logger = TrackLogger(prefix = "Track")

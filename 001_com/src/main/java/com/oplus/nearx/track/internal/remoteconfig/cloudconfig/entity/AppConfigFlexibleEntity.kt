package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import androidx.annotation.Keep

/**
 * The app's flexible config as the cloud config hands it in.
 */
@Keep
class AppConfigFlexibleEntity

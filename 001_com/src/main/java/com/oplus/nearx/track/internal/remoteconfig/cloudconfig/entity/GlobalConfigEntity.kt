package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import androidx.annotation.Keep

/**
 * One item of the global config as the cloud config hands it in.
 */
@Keep
class GlobalConfigEntity

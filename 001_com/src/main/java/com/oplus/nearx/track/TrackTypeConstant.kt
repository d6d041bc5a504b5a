/*
 * Switch states, negative sentinel codes and preference key names shared by the track type
 * settings.
 */
package com.oplus.nearx.track

object TrackTypeConstant {
    const val TRACK_TYPE_OPEN = 1
    const val TRACK_TYPE_CLOSE = 0
    /**
     * The negative values are sentinels, kept apart from the open and closed states.
     */
    const val TRACK_TYPE_DEFAULT = -1
    const val TRACK_TYPE_SP_DEFAULT = -2
    const val TRACK_TYPE_NOT_FOUND = -3
    const val TRACK_TYPES_USER_HAS_INIT = "TRACK_TYPES_USER_HAS_INIT"
    const val TRACK_TYPES_USER_DECIMAL = "TRACK_TYPES_USER_DECIMAL"
    const val TRACK_TYPES_SYSTEM_DECIMAL = "TRACK_TYPES_SYSTEM_DECIMAL"
    const val TRACK_TYPES_SWITCH_ON = "1"
}

package com.oplus.nearx.track.internal.common

/**
 * The servers the track SDK works against: the release ones or the test ones.
 */
enum class TrackEnv {
    RELEASE,
    TEST
}

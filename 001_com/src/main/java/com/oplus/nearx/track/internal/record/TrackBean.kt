package com.oplus.nearx.track.internal.record

/**
 * One tracked event on its way to the store and the upload; the rule services fill in the
 * event rule's settings.
 */
data class TrackBean(
    var event_group: String = "",
    var event_id: String = "",
    var event_info: String = "",
    var head_switch: Long = 0,
    var track_type: Int = 0,
    var upload_type: Int = 0,
    var data_type: Int = 0,
    var event_cache_status: Int = 0,
    var event_sample_intervals: String = ""
)

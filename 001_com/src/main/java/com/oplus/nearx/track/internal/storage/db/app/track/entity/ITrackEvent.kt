package com.oplus.nearx.track.internal.storage.db.app.track.entity

/**
 * A stored track event. Each implementation is one table of the track database; the property
 * names are its column names.
 */
interface ITrackEvent {
    var _id: Long
    var data: String
    var event_time: Long
    var data_type: Int
    var event_cache_status: Int
}

package com.oplus.nearx.track.internal.storage.db.app.track.entity

import com.oplus.nearx.track.internal.common.DataType

/** Table of hash events uploaded on any network. */
class TrackEventHashAllNet(
    override var _id: Long = 0,
    override var data: String = "",
    override var event_time: Long = 0,
    override var data_type: Int = DataType.BIZ.value(),
    override var event_cache_status: Int = EventCacheStatus.EVENT_CACHE_STATUS_NOT_VERIFY
) : ITrackEvent

package com.oplus.nearx.track.internal.storage.db.app.balance.entity

/** Completeness record (created and uploaded counts) of the realtime upload. */
class BalanceRealtimeCompleteness(
    override var _id: Long = 0,
    override var createNum: Long = 0,
    override var uploadNum: Long = 0,
    override var sequenceId: String = "",
    override var eventTime: Long = 0
) : IBalanceCompleteness

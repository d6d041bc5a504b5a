/*
 * Common fields of the balance records passed to removeBalance for serialization.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.entity

interface IBalanceCompleteness {
    var _id: Long
    var createNum: Long
    var uploadNum: Long
    var sequenceId: String
    val eventTime: Long
}

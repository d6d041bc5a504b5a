/*
 * Defines storage for balance counters. It records created and uploaded counts per balance time
 * and id, and reads back hash, regular and realtime completeness rows. It can remove given rows
 * and clean up overdue data; the query methods may return null.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.IBalanceCompleteness

interface BalanceEventDao {

    /**
     * When uploadType is omitted, it defaults to UploadType.TIMING.value(), so the count is filed
     * under timed upload. The upload-count method below uses the same default.
     */
    fun insertBalanceCreateCount(balanceTime: Long, balanceId: Long,uploadType : Int = UploadType.TIMING.value())

    fun insertBalanceUploadCount(balanceTime: Long, balanceId: Long, uploadType: Int = UploadType.TIMING.value())

    fun queryBalanceHashCompleteness(): MutableList<BalanceHashCompleteness>?

    fun queryBalanceCompleteness(): MutableList<BalanceCompleteness>?

    fun queryBalanceRealtimeCompleteness(): MutableList<BalanceRealtimeCompleteness>?

    fun removeBalance(balanceList: List<IBalanceCompleteness>?)

    /**
     * 清理过期数据
     */
    fun cleanOverdueBalance()

}

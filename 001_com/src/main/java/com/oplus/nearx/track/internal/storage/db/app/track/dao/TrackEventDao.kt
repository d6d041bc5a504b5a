package com.oplus.nearx.track.internal.storage.db.app.track.dao

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent

/**
 *@Description 事件Dao层代理
 */
interface TrackEventDao {
    /**
     * 删除[data]
     */
    fun removeEvent(data: List<ITrackEvent>): Int
    /**
     * 插入[data]
     */
    fun insertEvent(data: List<ITrackEvent>): Int
    /**
     * 更新[ids]对应的数据库登记的事件缓存状态[eventCacheStatus]
     * @param ids         要更新的事件Id
     * @param eventCacheStatus   事件缓存状态
     * @param dataType    事件的数据类型
     * @param clazz       要更新的事件的类型
     */
    fun updateEventCacheStatus(
        ids: List<Long>,
        eventCacheStatus: Int,
        dataType: Int = DataType.BIZ.value(),
        clazz: Class<out ITrackEvent>
    ): Int

    /**
     * 查询数据库中最多[limit]条事件
     */
    fun queryEvent(
        startIndex: Long,
        limit: Int,
        dataType: Int = DataType.BIZ.value(),
        eventCacheStatus: Int = 1,
        clazz: Class<out ITrackEvent>
    ): List<ITrackEvent>?

    /**
     * 查询缓存状态为[eventCacheStatus]的事件
     */
    fun queryEvent(
        startIndex: Long,
        limit: Int,
        eventCacheStatus: Int = 1,
        clazz: Class<out ITrackEvent>
    ): List<ITrackEvent>?

    /**
     * 查询某一种事件的数据[dataType]总数。
     */
    fun queryEventCount(
        dataType: Int = DataType.BIZ.value(),
        clazz: Class<out ITrackEvent>
    ): Int
}

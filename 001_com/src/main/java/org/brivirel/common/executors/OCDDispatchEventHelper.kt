package org.brivirel.common.executors

import java.util.concurrent.ConcurrentHashMap

/**
 * ocd的消息管理帮助类
 */
abstract class OCDDispatchEventHelper {
    val mMap = ConcurrentHashMap<Int, OCDDispatchItem>()

    /**
     * 根据Event消息配置对应的Item
     */
    fun obtainEventItem(event: Int): OCDDispatchItem {
        // Lookup and store are separate steps, so two threads asking for a new event at once may
        // each build an item and the last put wins.
        var item = mMap[event]
        if (item == null) {
            item = OCDDispatchItem(this, event)
        }
        // The item is stored even when already present, so later calls for the same event return
        // this one instance.
        mMap[event] = item
        return item
    }

    /**
     * 处理消息
     */
    abstract fun handleEvent(event: Int, params: OCDDispatchItem.DispatchParams)
}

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
        // A new item is published with putIfAbsent, so two threads asking for a new event at once
        // end up sharing the item that was stored first.
        var item = mMap[event]
        if (item == null) {
            item = OCDDispatchItem(this, event)
            item = mMap.putIfAbsent(event, item) ?: item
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

/*
 * A DispatchWorkItem that, when run on a queue, first calls the overridable call() hook. It then
 * passes its event number and the most recently bound DispatchParams to the owning helper's
 * handleEvent.
 */
package org.brivirel.common.executors

import android.os.Bundle
import android.os.Messenger
import com.oplus.ocd.DispatchWorkItem

/**
 * 消息对象实体
 */
open class OCDDispatchItem(helper: OCDDispatchEventHelper, event: Int) : DispatchWorkItem() {
    private var messageHelper: OCDDispatchEventHelper? = null
    var event: Int
    var data: DispatchParams = DispatchParams()

    data class DispatchParams(
        var arg1: Int = 0,
        var arg2: Int = 0,
        var data: Any? = null,
        var extras: Bundle? = null,
        var replyTo: Messenger? = null
    )

    final override fun run() {
        call()
        messageHelper?.handleEvent(event, data)
    }

    /**
     * Replaces the params, so the next run delivers whatever was bound last.
     */
    fun bindData(data: DispatchParams) {
        this.data = data
    }

    /**
     * 在工作线程执行
     */
    open fun call() {}

    init {
        this.messageHelper = helper
        this.event = event
    }
}

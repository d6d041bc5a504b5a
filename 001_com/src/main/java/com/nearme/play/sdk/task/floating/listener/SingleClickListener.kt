/*
 * Throttles clicks: only a click more than one second after the last accepted one reaches
 * onSingleClick.
 */
package com.nearme.play.sdk.task.floating.listener

import android.view.View

/**单次有效点击的抽象监听器
 **/
abstract class SingleClickListener : View.OnClickListener {
    /**最小有效点击时间**/
    private val minClickInterval = 1000
    private var lastClickTime: Long = 0

    /**重写系统点击事件，过滤单次有效点击**/
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // The comparison is strict, so a click exactly 1000 ms later is dropped.
        if (now - lastClickTime > minClickInterval) {
            lastClickTime = now
            onSingleClick(v)
        }
    }
    /**单次有效点击的处理逻辑**/
    abstract fun onSingleClick(v: View?)
}

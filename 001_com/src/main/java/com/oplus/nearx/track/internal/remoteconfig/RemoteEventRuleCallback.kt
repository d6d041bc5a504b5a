package com.oplus.nearx.track.internal.remoteconfig

/**
 * 事件校验规则回调
 *
 */
interface RemoteEventRuleCallback {

    /**
     * 获取云配码表成功回调
     */
    fun onEventRuleSuccess(version: Long)

    /**
     * 获取云配码表失败回调
     */
    fun onEventRuleError(version: Long)
}

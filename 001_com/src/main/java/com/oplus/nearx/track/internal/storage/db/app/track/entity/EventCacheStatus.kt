package com.oplus.nearx.track.internal.storage.db.app.track.entity

/**
 * 事件缓存状态
 */
internal object EventCacheStatus {
    /**
     * 事件默认的状态，未进行校验。
     */
    const val EVENT_CACHE_STATUS_NOT_VERIFY = 0

    /**
     * 放弃上传
     */
    const val EVENT_CACHE_STATUS_ABANDON = -1

    /**
     * 可以上传的缓存状态
     */
    const val EVENT_CACHE_STATUS_UPLOAD = 1
}

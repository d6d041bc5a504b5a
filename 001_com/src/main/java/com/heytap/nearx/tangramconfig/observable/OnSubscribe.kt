package com.heytap.nearx.tangramconfig.observable

/**
 * Runs when an [Observable] is subscribed; it may emit at once through [subscriber].
 */
interface OnSubscribe<T> {
    fun call(subscriber: (T) -> Unit)
}

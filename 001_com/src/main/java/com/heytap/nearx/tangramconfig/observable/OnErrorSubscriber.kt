package com.heytap.nearx.tangramconfig.observable

interface OnErrorSubscriber {
    fun onError(e: Throwable)
}

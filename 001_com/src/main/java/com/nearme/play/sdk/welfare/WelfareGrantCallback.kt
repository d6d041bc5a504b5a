/*
 * Receives the outcome of a welfare grant as a nullable result flag and message.
 */
package com.nearme.play.sdk.welfare

interface WelfareGrantCallback {
    fun onGrantCallback(result: Boolean?, msg: String?)
}

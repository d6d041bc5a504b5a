/*
 * Passes unexpected exceptions from the cloud config library to the UnexpectedExceptionHandler
 * component registered in the given HeyCenter.
 */
package com.heytap.okhttp.extension

import app.core.UnexpectedExceptionHandler
import com.heytap.nearx.tangramconfig.api.ExceptionHandler
import com.heytap.nearx.taphttp.core.HeyCenter

class CloudConfigExceptionHandler(private val serviceCenter: HeyCenter) : ExceptionHandler {
    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        // If no such component is registered, the exception is dropped without any effect.
        serviceCenter.getComponent(UnexpectedExceptionHandler::class.java)
            ?.onUnexpectedException(msg, throwable)
    }
}

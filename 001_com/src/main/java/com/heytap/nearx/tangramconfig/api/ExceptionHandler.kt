/*
 * Receives unexpected throwables, each paired with a string tag.
 */
package com.heytap.nearx.tangramconfig.api

interface ExceptionHandler {
    fun onUnexpectedException(tag: String, e: Throwable)
}

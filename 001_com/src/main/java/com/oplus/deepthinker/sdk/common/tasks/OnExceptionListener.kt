/*
 * Exception callback; unlike its siblings it is not a fun interface, so no Kotlin lambda.
 */
package com.oplus.deepthinker.sdk.common.tasks

interface OnExceptionListener {
    fun onException(exception: Exception)
}

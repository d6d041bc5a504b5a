/*
 * Holds a tag, format, throwable and argument array so that an error log call can run later, when
 * invoke passes them unchanged to LogTags.logger.
 */
package com.oplus.nearx.track.internal.remoteconfig

import app.core.v100800.LogTags

internal class CloudConfigLogHookEClosure(private val tag: String?,
                                          private val format: String?,
                                          private val error: Throwable?,
                                          private val obj: Array<Any?>?) : () -> Unit {

    override fun invoke() {
        LogTags.logger.error(tag,format,error,obj)
    }
}

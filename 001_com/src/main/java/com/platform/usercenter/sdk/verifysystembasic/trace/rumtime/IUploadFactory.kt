/*
 * Single-method callback that receives a trace map, whose values may be null, for upload.
 */
package com.platform.usercenter.sdk.verifysystembasic.trace.rumtime

fun interface IUploadFactory {
    fun upload(traceMap: Map<String, String?>)
}

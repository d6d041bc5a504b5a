/*
 * Single-method hook that receives a trace map and returns the map to use in its place.
 */
package com.platform.usercenter.sdk.verifysystembasic.trace.rumtime

fun interface ITraceInterceptor {
    fun intercept(rawMap: Map<String, String>): Map<String, String>
}

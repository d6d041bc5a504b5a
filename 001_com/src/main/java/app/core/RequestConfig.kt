/*
 * Describes one request by its path, flags and header and parameter maps (insertion-ordered by
 * default). addHeader and addParam fill those maps, and a repeated name replaces the earlier
 * value. An optional handler produces RESULT from a RequestContext, and an optional filter checks
 * that result.
 */
package app.core

import java.util.LinkedHashMap

class RequestConfig<RESULT : Any>(
    val path: String,
    val checkSign: Boolean = false,
    val header: MutableMap<String, String> = LinkedHashMap(),
    val param: MutableMap<String, String> = LinkedHashMap(),
    val addTapGlsbHeader: Boolean = false
){

    var responseHandler: ((RequestContext) -> RESULT)? = null
    var resultFilter: ((RESULT) -> Boolean)? = null

    fun attachResultFilter(action: (RESULT) -> Boolean) {
        this.resultFilter = action
    }

    fun addHeader(name: String, value: String) {
        header[name] = value
    }

    fun addParam(name: String, value: String) {
        param[name] = value
    }

    /**
     * Returns this for chaining, which attachResultFilter does not.
     */
    fun withResponseHandler(action: (RequestContext) -> RESULT): RequestConfig<RESULT> {
        this.responseHandler = action
        return this
    }
}

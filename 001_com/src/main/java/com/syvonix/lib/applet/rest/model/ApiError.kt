package com.syvonix.lib.applet.rest.model

import android.content.Context
import org.json.JSONObject
import retrofit2.Response

/**
 * A failed store request: the HTTP status, the server's error code and text, and the raw error
 * body.
 */
class ApiError(
    var errorMsg: String = "",
    var errorCode: Int = 0,
    var httpStatusCode: Int = 0,
    var bodyError: String = ""
) {

    /** A code of our own, set by translateSpecificError, that wins over the server's. */
    private var localCode: Int? = null
    private var localMsg: String? = null

    /**
     * Replaces the message with [message] and the code with [code] when the server gave no
     * message of its own.
     */
    fun translateSpecificError(code: Int, message: String, context: Context): ApiError {
        if (errorMsg.isBlank()) {
            localCode = code
            localMsg = message
        }
        return this
    }

    fun getErrorMsg(context: Context): String = localMsg ?: errorMsg

    fun getErrorLocalCode(context: Context): Int = localCode ?: if (errorCode != 0) errorCode else httpStatusCode

    fun getErrorTitle(context: Context): String = getTitleError(httpStatusCode)

    override fun toString(): String =
        "ApiError(errorMsg='$errorMsg', errorCode=$errorCode, httpStatusCode=$httpStatusCode, bodyError='$bodyError')"

    companion object {

        @JvmStatic
        fun withError(message: String, code: Int): ApiError = ApiError(errorMsg = message, errorCode = code)

        /**
         * Reads the error JSON ({"error": ..., "errcode": ...}) of a failed response.
         */
        @JvmStatic
        fun convert(response: Response<*>): ApiError =
            convert(response.code(), response.message()) { response.errorBody()?.string() }

        /** The same for a failed download (a plain HTTP response: its body is the error body). */
        @JvmStatic
        fun convert(response: okhttp3.Response): ApiError =
            convert(response.code(), response.message()) { response.body()?.string() }

        private fun convert(code: Int, message: String?, errorBody: () -> String?): ApiError {
            val body = try {
                errorBody().orEmpty()
            } catch (e: Exception) {
                ""
            }
            val error = ApiError(httpStatusCode = code, bodyError = body)
            try {
                val json = JSONObject(body)
                error.errorMsg = json.optString("error", json.optString("msg"))
                error.errorCode = json.optString("errcode").filter { it.isDigit() }.toIntOrNull()
                    ?: code
            } catch (e: Exception) {
                error.errorMsg = message.orEmpty()
                error.errorCode = code
            }
            return error
        }

        /** A title for the error page of an HTTP status. */
        @JvmStatic
        fun getTitleError(httpStatusCode: Int): String = if (httpStatusCode >= 500) "Server error" else "Request failed"

        /** Whether the error must be shown to the user in an alert. */
        @JvmStatic
        fun isNeedAlert(error: ApiError?): Boolean = error != null && error.httpStatusCode in 400..499
    }
}

/*
 * Copies a result bundle's code and message onto a CardCallback, then calls onSuccess with a
 * non-null result or onResponse otherwise, switching to the UI dispatcher only when callbackOnUI
 * is set.
 */
package app.card

import android.os.Bundle
import android.util.Log
import app.card.util.LogFormatter
import app.core.UiDispatcher
import kotlinx.coroutines.withContext

internal class ResponseHandler(
    private val callback: CardCallback<Any>,
    private val bundle: Bundle,
) {
    suspend fun handle() {
        var result: Any? = null
        try {
            // A bundle without a "code" entry counts as success, so its "result" entry is read.
            callback.code = bundle.getInt("code", ResultCode.SUCCESS.code)
            callback.message = "onResponse code: ${callback.code}"
            if (CardCallback.isSuccess(callback)) {
                result = bundle.get("result")
            }
        } catch (e: Throwable) {
            // Any failure while reading becomes CLIENT_EXCEPTION with the exception's message, and
            // the null result sends it to onResponse.
            callback.code = ResultCode.CLIENT_EXCEPTION.code
            callback.message = e.message.toString()
            Log.e(TAG, LogFormatter.withSdkTag("onResponse,error: $e"))
        }
        Log.i(TAG, LogFormatter.withSdkTag("onResponse code: ${callback.code}"))

        // A null result goes to onResponse even on success, e.g. code 0 with no result gives
        // onResponse(0, "onResponse code: 0").
        val dispatch = {
            val element = result
            if (element == null) {
                callback.onResponse(callback.code, callback.message)
            } else if (CardCallback.isSuccess(callback)) {
                callback.onSuccess(element)
            } else {
                callback.onResponse(callback.code, callback.message)
            }
        }
        if (callback.callbackOnUI) {
            withContext(UiDispatcher.get()) {
                dispatch()
            }
        } else {
            dispatch()
        }
    }

    private companion object {
        private const val TAG = "CardRequestSDK.ReqResponse"
    }
}

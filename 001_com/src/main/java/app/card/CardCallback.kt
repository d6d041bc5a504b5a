package app.card

import android.os.Parcelable
import app.card.executor.CardExecutors
import app.core.UiDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Result holder plus hooks; callbackOnUI picks whether hooks run on the UI dispatcher or the
 * single card worker thread.
 */
open class CardCallback<T> @JvmOverloads constructor(val callbackOnUI: Boolean = true) {
    var code = ResultCode.SUCCESS.code
    var message: String? = null
    var bundles: Array<out Parcelable>? = null

    open fun onResponse(code: Int, message: String?) {
    }

    open fun onSuccess(result: T) {
    }

    fun dispatchResult(code: Int, message: String?) {
        val dispatcher = if (callbackOnUI) {
            UiDispatcher.get()
        } else {
            CardExecutors.dispatcher
        }
        // Each call starts a fresh scope, so delivery is asynchronous and nothing here waits for
        // or cancels it.
        CoroutineScope(dispatcher).launch {
            onResponse(code, message)
        }
    }

    /**
     * Delivers a service result the same way: a non-null one to onSuccess, a null one to
     * onResponse. (Java sees it as dispatchResultValue, apart from dispatchResult(code, message).)
     */
    @JvmName("dispatchResultValue")
    fun dispatchResult(code: Int, result: T?) {
        val dispatcher = if (callbackOnUI) {
            UiDispatcher.get()
        } else {
            CardExecutors.dispatcher
        }
        CoroutineScope(dispatcher).launch {
            if (result != null) {
                onSuccess(result)
            } else {
                onResponse(code, null)
            }
        }
    }

    /** A failure with the service's own data: the data is kept in [bundles] for onResponse. */
    fun dispatchResult(code: Int, message: String?, bundles: Array<out Parcelable>?) {
        this.bundles = bundles
        dispatchResult(code, message)
    }

    companion object {
        @JvmStatic
        fun isSuccess(callback: CardCallback<*>): Boolean {
            return callback.code == ResultCode.SUCCESS.code
        }
    }
}

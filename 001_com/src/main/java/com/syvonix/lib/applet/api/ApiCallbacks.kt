package com.syvonix.lib.applet.api

import android.content.Context
import android.content.Intent
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.model.Event
import org.json.JSONObject

/**
 * An API module whose calls receive an [ApiCallback]: the caller's callback wrapped so that the
 * module can tell whether the call has been answered.
 */
abstract class ApiCallbacks(context: Context) : BaseApi(context) {

    abstract fun invoke(event: String?, param: JSONObject?, callback: ApiCallback)

    override fun invoke(event: String?, param: JSONObject?, callback: ICallback?) {
        val apiCallback = callback as? ApiCallback ?: ApiCallback(context, callback ?: return)
        invoke(event, param, apiCallback)
    }

    /**
     * Answers at most once: the first result is passed on, later ones are dropped.
     */
    open class ApiCallback(val context: Context, val callback: ICallback) : ICallback {

        @Volatile
        private var completed = false

        fun isCompleted(): Boolean = completed

        private fun complete(): Boolean {
            synchronized(this) {
                if (completed) {
                    return false
                }
                completed = true
                return true
            }
        }

        override fun onSuccess(result: JSONObject?) {
            if (complete()) {
                callback.onSuccess(result)
            }
        }

        override fun onFail() {
            if (complete()) {
                callback.onFail()
            }
        }

        override fun onFail(result: JSONObject?) {
            if (complete()) {
                callback.onFail(result)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onCancel() {
            if (complete()) {
                callback.onCancel()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onCancel(result: JSONObject?) {
            if (complete()) {
                callback.onCancel(result)
            }
        }

        override fun startActivity(intent: Intent?) {
            callback.startActivity(intent)
        }

        override fun startActivityForResult(intent: Intent?, requestCode: Int) {
            callback.startActivityForResult(intent, requestCode)
        }

        override fun getEvent(): Event? = callback.event
    }
}

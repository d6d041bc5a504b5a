/*
 * Routes API events to handlers looked up by name in getHandlers(), whose keys also form the list
 * of supported APIs. The lifecycle callbacks default to doing nothing.
 */
package com.syvonix.lib.applet.interfaces.api

import android.content.Intent
import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONException
import org.json.JSONObject

/**
 * api调用分发者
 */
interface ApiDispatcher : IApi {

    fun getHandlers(): Map<String, InvokeHandler>

    /**
     * getHandlers() is read on every call, so the list follows the current map.
     */
    override fun apis(): Array<String> {
        return getHandlers().keys.toTypedArray()
    }

    /**
     * Returns null when no handler is registered for the event, instead of throwing.
     */
    @Throws(JSONException::class)
    fun invoke(event: String, params: String): String? {
        return getHandlers()[event]?.invokeSync(event, params)
    }

    /**
     * Throws ApiNotSupportedException when no handler is registered for the event.
     */
    fun invokeAsync(event: String, params: String, callback: ICallback) {
        getHandlers()[event]?.invokeAsync(event, params, callback)
            ?: throw ApiNotSupportedException(event)
    }

    @Deprecated(
        message = "Do not use this, use IApiInner.invokeAsync(String, String, ICallback)",
        replaceWith = ReplaceWith("com.syvonix.lib.applet.interfaces.inner.IApiInner.invokeAsync")
    )
    /**
     * The older JSONObject overload always throws, so callers must use the string-based
     * invokeAsync.
     */
    override fun invoke(event: String?, params: JSONObject?, callback: ICallback?) {
        throw UnsupportedOperationException("Do not use this, use IApiInner.invokeAsync(String, String, ICallback)")
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onNewIntent(intent: Intent?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback?) {
    }

    class ApiNotSupportedException(apiName: String) :
        RuntimeException("The api($apiName) not supported")
}

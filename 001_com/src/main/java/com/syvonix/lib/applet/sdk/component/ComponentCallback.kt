/*
 * Declares the callbacks for an embedded component: a success or error outcome, plus lifecycle
 * events for creation (handing over its ComponentHolder), content load and content size changes in
 * pixels.
 */
package com.syvonix.lib.applet.sdk.component

interface ComponentCallback {

    fun onSuccess(result: String?)
    fun onError(errorCode: Int, errorMsg: String?)

    fun onComponentCreated(holder: ComponentHolder)
    fun onContentLoaded()
    fun onContentSizeChanged(widthPx: Int, heightPx: Int)
}

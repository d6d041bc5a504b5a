package com.syvonix.lib.applet.page.view.webview

import android.annotation.SuppressLint
import android.view.MotionEvent
import com.syvonix.lib.applet.apppage.PageJSBridge
import com.syvonix.lib.applet.debug.AppletDebugChecker
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.remotedebug.RemoteDebugManager
import com.syvonix.lib.applet.service.ScriptInjector
import org.json.JSONObject

/**
 * A page's web view. Its bridge marks the DOM loaded and the view ready; the DOM listener hears
 * the DOM load once. Touches a cover hands on (dispatchTouch) are passivity touches.
 */
@SuppressLint("ViewConstructor")
class PageWebView(@JvmField val host: Host) :
    FinWebView(host.activity, host.finAppConfig, true, host.finAppInfo.isDisableTbs) {

    interface OnDomListener {
        fun onDomContentLoaded()
    }

    interface OnPassivityTouchListener {
        fun onPassivityTouchEvent(event: MotionEvent?)
        fun onTouchEvent(event: MotionEvent?)
        fun onPassivityInterceptTouchEvent(event: MotionEvent?)
    }

    val pageJSBridge = PageJSBridge(this)
    private var domContentLoaded = false
    private var viewReady = false
    private var onDomListener: OnDomListener? = null
    private var passivityTouchListener: OnPassivityTouchListener? = null

    override fun tag(): String = "PageWebView"

    fun isDomContentLoaded() = domContentLoaded

    fun isRemoteDebugConnected() = RemoteDebugManager.isConnected

    fun setDomContentLoaded(loaded: Boolean) {
        domContentLoaded = loaded
        if (loaded) onDomListener?.onDomContentLoaded()
    }

    fun isViewReady() = viewReady

    /** Set while the focused text editor keeps the keyboard up (its holdKeyboard); null once released. */
    private var holdKeyboard: Boolean? = null

    fun setHoldKeyboard(hold: Boolean?) {
        holdKeyboard = hold
    }

    fun isHoldKeyboard() = holdKeyboard == true

    fun setViewReady(ready: Boolean) {
        viewReady = ready
    }

    fun setOnDomListener(listener: OnDomListener?) {
        onDomListener = listener
    }

    fun setOnPassivityTouchListener(listener: OnPassivityTouchListener?) {
        passivityTouchListener = listener
    }

    /** A cover hands a gesture on to the page (isProgrammatically) or keeps it (false, null). */
    fun dispatchTouch(isProgrammatically: Boolean, event: MotionEvent?) {
        if (!isProgrammatically || event == null) return
        passivityTouchListener?.onPassivityTouchEvent(event)
        getWebView().dispatchTouchEvent(event)
    }

    /** [html] with the applet's window globals in its head, as WebViewEngine builds service.html. */
    fun buildHtml(html: String, menuButtonRect: JSONObject?, extUserInfo: JSONObject?, accountInfo: JSONObject?): String =
        ScriptInjector.injectIntoHtml(
            context, html, host.finAppConfig.uiConfig.isUseNativeLiveComponent, null, host.finAppConfig.pageCountLimit,
            AppletDebugChecker.isDebugEnabled(context, host.finAppConfig, host.finAppInfo),
            host.getRuntimeContext().startParams, host.appConfig, menuButtonRect, extUserInfo, accountInfo
        )

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        passivityTouchListener?.onTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }
}

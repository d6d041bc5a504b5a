/*
 * Hosts the applet's service layer as a view that owns one JavaScript engine, chosen and started
 * once during construction. Calls from the host to run scripts, load packages or restart are
 * forwarded to that engine, and detaching the view destroys it. A readiness flag separates the
 * loading phase from the point where page events may be delivered.
 */
package com.syvonix.lib.applet.service

import android.annotation.SuppressLint
import android.os.Build
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.service.j2v8.J2V8AsyncEngine
import com.syvonix.lib.applet.service.j2v8.J2V8DebuggerEngine
import com.syvonix.lib.applet.service.j2v8.J2V8Engine
import com.syvonix.lib.applet.service.j2v8.J2V8Support

@SuppressLint("ViewConstructor")
class ServiceView(val host: Host) : FrameLayout(host.activity), JSBridge {

    @get:JvmName("getJSEngine")
    val jsEngine: IJSEngine
    private val isJ2V8: Boolean

    /**
     * It is set only through notifyReady; nothing here resets it to false, including
     * restartEngine.
     */
    var serviceReady: Boolean = false

    /** The service has started (ServiceStartStage): the pages' events can go to it. */
    fun notifyReady() {
        serviceReady = true
    }

    init {
        // A J2V8 engine is used when the library directory supports it. Remote-debug applets get
        // the debugger engine only if isJ2V8Available passes, others get the async engine, and
        // unsupported devices fall back to a WebView engine.
        jsEngine = if (J2V8Support.isSupported(
                host.activity,
                host.getRuntimeContext().packageManager.getLibraryDirectory()
            )
        ) {
            if (host.finAppInfo.appType == "remoteDebug" && isJ2V8Available()) {
                FLog.d("AppService", "create J2V8DebuggerEngine")
                J2V8DebuggerEngine(this)
            } else {
                FLog.d("AppService", "create J2V8AsyncEngine")
                J2V8AsyncEngine(this)
            }
        } else {
            FLog.d("AppService", "create WebViewEngine")
            WebViewEngine(this)
        }

        // It is cached once because jsEngine never changes after construction.
        isJ2V8 = jsEngine is J2V8Engine

        jsEngine.start()
    }

    // The debugger engine needs API 23+ and an optional class on the classpath
    private fun isJ2V8Available(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false

        return runCatching {
            Class.forName("com.syvonix.lib.applet.e.g.a")
        }.getOrNull() != null
    }

    /** The engine starts loading in the constructor: until it reports ready, the service is loading. */
    fun isServiceLoading(): Boolean = !serviceReady

    /** Loads the service from the applet's packages (the engine's package scripts). */
    fun loadPackageService() {
        (jsEngine as? AbsJSEngine)?.injectPackageJss()
    }

    /** Loads the applet's own service.html (the engine's restart). */
    fun loadService() {
        jsEngine.restart()
    }

    fun isJ2V8Engine(): Boolean {
        return isJ2V8
    }

    override fun executeJavaScript(script: String, callback: ValueCallback<String>?) {
        jsEngine.executeJavaScript(script, callback)
    }

    fun restartEngine() {
        jsEngine.restart()
        // Unlike loadService, this also tells the page manager, if there is one, that the service
        // restarted.
        host.getPageManager()?.onServiceRestarted()
    }

    fun getFileContent(path: String): String? {
        // The path is handed to the engine's evaluateJavascript, and that result is returned as
        // the content.
        return jsEngine.evaluateJavascript(path)
    }

    fun loadPackages(packages: List<Package>, valueCallback: ValueCallback<String>) {
        jsEngine.injectPackages(packages, valueCallback)
    }

    /**
     * Pausing and stopping affect only a WebView engine; with J2V8 engines these calls do nothing.
     */
    fun suspendWebEngine() {
        (jsEngine as? WebViewEngine)?.pause()
    }

    fun stopWebEngine() {
        if (jsEngine is WebViewEngine) {
            jsEngine.stop()
        }
    }

    // 作用是移除所有view,销毁engine
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeAllViews()
        jsEngine.destroy()
    }

    override fun sendToPageJSBridge(
        event: String?,
        data: String?,
        viewId: Int?,
        callback: ValueCallback<String?>?
    ) {
        // Both overrides only delegate to the JSBridge default implementations.
        super.sendToPageJSBridge(event, data, viewId, callback)
    }

    override fun sendToServiceJSBridge(
        event: String?,
        data: String?,
        viewId: Int?,
        callback: ValueCallback<String?>?
    ) {
        super.sendToServiceJSBridge(event, data, viewId, callback)
    }
}

/*
 * Every script engine implements this contract: the bridge calls, reading sources, injecting
 * packages, and the start, restart, pause, resume and destroy lifecycle.
 */
package com.syvonix.lib.applet.service

import android.webkit.ValueCallback
import com.syvonix.lib.applet.jsbridge.IJSBridge
import com.syvonix.lib.applet.rest.model.Package

interface IJSEngine : JSBridge, IJSBridge {

    fun evaluateJavascript(script: String): String?

    fun injectPackages(packages: List<Package>, callback: ValueCallback<String>)

    fun start()

    fun restart()

    fun pause()

    fun resume()

    fun destroy()
}

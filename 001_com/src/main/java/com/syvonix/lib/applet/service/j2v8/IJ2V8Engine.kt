/*
 * Declares the engine contract that adds script execution with an optional result callback, and
 * creating, feeding and releasing audio buffers keyed by a data id.
 */
package com.syvonix.lib.applet.service.j2v8

import android.webkit.ValueCallback

import androidx.annotation.Keep

import com.syvonix.lib.applet.service.IJSEngine

interface IJ2V8Engine : IJSEngine {
    fun executeJavaScript(script: String, url: String?, callback: ValueCallback<String>? = null)
    @Keep
    fun createAudioDataBuffer(dataId: Int)
    @Keep
    fun injectAudioDataBuffer(dataId: String, pcmData: ByteArray, isEnd: Boolean)
    @Keep
    fun releaseAudioDataBuffer()
}

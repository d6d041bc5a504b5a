/*
 * Describes a canvas drawing context, which reports its type, attributes and loss state and is
 * bound to a V8 runtime.
 */
package com.syvonix.lib.applet.page.components.canvas

import com.eclipsesource.v8.V8

interface ICanvasContext {
    fun getCanvasType(): Type

    fun getContextAttributes(): Any

    val iCanvas: ICanvas

    fun isContextLost(): Boolean

    fun initV8Runtime(v8: V8)

    /**
     * Defaults to false for implementations that do not track initialization.
     */
    fun isV8RuntimeInitialized(): Boolean = false

    /**
     * Each constant is paired with its context string, such as TWO_D with "2d".
     */
    enum class Type(value: String) {
        TWO_D("2d"), WEBGL("webgl")
    }
}

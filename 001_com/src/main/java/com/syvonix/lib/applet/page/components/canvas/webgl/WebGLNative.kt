/*
 * Exposes the vertex-array-object and instanced-drawing extension calls, implemented in the native
 * webgl library, through two interface-typed objects. Each wrapper method writes a debug log entry
 * with its own name and then passes its arguments unchanged to the matching private external
 * function. Callers never touch the JNI declarations directly.
 */
package com.syvonix.lib.applet.page.components.canvas.webgl

import android.util.Log

object WebGLNative {

    private const val TAG = "WebGLNative"

    init {
        // Runs when the object is first accessed, so the native library is loaded before any
        // external function can be called. If the library cannot be found, the load throws and the
        // object fails to initialise.
        System.loadLibrary("webgl")
    }

    private external fun createVertexArrayOES(): Int

    private external fun bindVertexArrayOES(array: Int)

    private external fun deleteVertexArrayOES(array: Int)

    private external fun isVertexArrayOESv(va: Int): Boolean

    private external fun drawArraysInstancedANGLE(mode: Int, first: Int, count: Int, primcount: Int)

    private external fun drawElementsInstancedANGLE(mode: Int, count: Int, type: Int, indices: Int, primcount: Int)

    private external fun vertexAttribDivisorANGLE(index: Int, divisor: Int)

    /**
     * The this@WebGLNative qualifier is needed because each anonymous-object method has the same
     * name as the external it wraps, and an unqualified call would recurse into itself.
     */
    val extOESVertexArrayObject = object : OESVertexArrayObject {

        override fun createVertexArrayOES(): Int {
            Log.d(TAG, ::createVertexArrayOES.name)
            return this@WebGLNative.createVertexArrayOES()
        }

        override fun bindVertexArrayOES(array: Int) {
            Log.d(TAG, ::bindVertexArrayOES.name)
            this@WebGLNative.bindVertexArrayOES(array)
        }

        override fun deleteVertexArrayOES(array: Int) {
            Log.d(TAG, ::deleteVertexArrayOES.name)
            this@WebGLNative.deleteVertexArrayOES(array)
        }

        override fun isVertexArrayOESv(va: Int): Boolean {
            Log.d(TAG, ::isVertexArrayOESv.name)
            return this@WebGLNative.isVertexArrayOESv(va)
        }

    }

    /**
     * Follows the same log-then-forward pattern as the vertex array wrapper, for the instanced
     * drawing calls.
     */
    val extANGLEInstancedArrays = object : ANGLEInstancedArrays {

        override fun drawArraysInstancedANGLE(mode: Int, first: Int, count: Int, primcount: Int) {
            Log.d(TAG, ::drawArraysInstancedANGLE.name)
            this@WebGLNative.drawArraysInstancedANGLE(mode, first, count, primcount)
        }

        override fun drawElementsInstancedANGLE(mode: Int, count: Int, type: Int, indices: Int, primcount: Int) {
            Log.d(TAG, ::drawElementsInstancedANGLE.name)
            this@WebGLNative.drawElementsInstancedANGLE(mode, count, type, indices, primcount)
        }

        override fun vertexAttribDivisorANGLE(index: Int, divisor: Int) {
            Log.d(TAG, ::vertexAttribDivisorANGLE.name)
            this@WebGLNative.vertexAttribDivisorANGLE(index, divisor)
        }

    }

    interface OESVertexArrayObject {
        fun createVertexArrayOES(): Int
        fun bindVertexArrayOES(array: Int)
        fun deleteVertexArrayOES(array: Int)
        fun isVertexArrayOESv(va: Int): Boolean
    }

    interface ANGLEInstancedArrays {
        fun drawArraysInstancedANGLE(mode: Int, first: Int, count: Int, primcount: Int)
        fun drawElementsInstancedANGLE(mode: Int, count: Int, type: Int, indices: Int, primcount: Int)
        fun vertexAttribDivisorANGLE(index: Int, divisor: Int)
    }

}

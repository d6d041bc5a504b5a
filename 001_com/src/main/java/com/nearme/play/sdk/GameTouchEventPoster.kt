/*
 * Forwards touches on the ElrarixGLSurfaceView singleton to registered listeners on a dedicated
 * background thread. The thread and the touch hook are set up once, on first use of the object. If
 * no view instance exists at that point, no touches are forwarded.
 */
package com.nearme.play.sdk

import android.os.Handler
import android.os.HandlerThread
import android.view.MotionEvent
import android.view.View
import org.elrarix.lib.ElrarixGLSurfaceView

object GameTouchEventPoster {

    private val gameTouchThread: HandlerThread = HandlerThread("game_touch_thread")
    private val gameTouchHandler: Handler
    private val gameTouchListeners = mutableListOf<GameTouchListener>()

    init {
        gameTouchThread.start()
        gameTouchHandler = Handler(gameTouchThread.looper)
        ElrarixGLSurfaceView.getInstance()?.setOnTouchListener { view: View, motion: MotionEvent? ->
            val motionCopy = motion?.let { MotionEvent.obtain(it) }
            // Handles a copy of the event, since the framework may reuse the original after
            // dispatch. The copy is recycled after every listener has run, so listeners must not
            // keep it.
            gameTouchHandler.post {
                // Copies the list under the lock, then runs the callbacks unlocked so they can add
                // or remove listeners.
                synchronized(gameTouchListeners) {
                    gameTouchListeners.toList()
                }.forEach {
                    it.onTouch(view, motionCopy)
                }
                motionCopy?.recycle()
            }
            // Returning false leaves the event unconsumed.
            false
        }
    }

    fun addGameTouchEventListener(listener: GameTouchListener) {
        synchronized(gameTouchListeners) {
            gameTouchListeners.add(listener)
        }
    }

    fun removeGameTouchEventListener(listener: GameTouchListener) {
        synchronized(gameTouchListeners) {
            gameTouchListeners.remove(listener)
        }
    }

    interface GameTouchListener {
        fun onTouch(view: View?, motion: MotionEvent?)
    }
}

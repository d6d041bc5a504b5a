package com.syvonix.lib.applet.modules.base

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syvonix.lib.applet.lifecycle.Lifecycle
import com.syvonix.lib.applet.lifecycle.LifecycleRegistry
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.modules.ext.setStatusBarTransparent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Base of the SDK's screens: the status bar style each screen asks for, the SDK's own lifecycle
 * for observers, and orientation and size changes for the layouts that follow them.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** How a screen wants its status bar. */
    enum class StatusBarStyle {
        /** Left as the theme sets it. */
        DEFAULT,
        /** Transparent, the page drawing under it, with light (white) icons. */
        TRANSPARENT_FRONT_LIGHT,
        /** Transparent with dark icons. */
        TRANSPARENT_FRONT_DARK
    }

    /** Told of orientation and window size changes. */
    interface ActivityCallback {
        fun onOrientationChanged(orientation: Int)
        fun onSizeChanged(newWidth: Int, newHeight: Int)
    }

    val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry()

    private val callbacks = CopyOnWriteArrayList<ActivityCallback>()
    private var lastOrientation = Configuration.ORIENTATION_UNDEFINED

    open fun initStatusBarStyle(): StatusBarStyle = StatusBarStyle.DEFAULT

    fun addCallback(callback: ActivityCallback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: ActivityCallback) {
        callbacks.remove(callback)
    }

    /** The current Configuration.ORIENTATION_* value. */
    fun getOrientation(): Int = resources.configuration.orientation

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityUtils.beforeCreate(this)
        super.onCreate(savedInstanceState)
        when (initStatusBarStyle()) {
            StatusBarStyle.TRANSPARENT_FRONT_LIGHT -> setStatusBarTransparent(Color.TRANSPARENT, Color.WHITE)
            StatusBarStyle.TRANSPARENT_FRONT_DARK -> setStatusBarTransparent(Color.TRANSPARENT, Color.BLACK)
            StatusBarStyle.DEFAULT -> Unit
        }
        lastOrientation = getOrientation()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        callbacks.clear()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation != lastOrientation) {
            lastOrientation = newConfig.orientation
            callbacks.forEach { it.onOrientationChanged(newConfig.orientation) }
        }
        val metrics = resources.displayMetrics
        callbacks.forEach { it.onSizeChanged(metrics.widthPixels, metrics.heightPixels) }
    }
}

package com.syvonix.lib.applet.lifecycle

/**
 * A LifecycleObserver that does nothing; subclasses override the events they need.
 */
open class LifecycleObserverAdapter : LifecycleObserver {

    override fun onCreate() {
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }
}

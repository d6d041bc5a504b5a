/*
 * Holds the last known orientation and covered height for an activity and notifies registered
 * OrientationListener observers when either value changes. Subclasses feed in new measurements
 * through dispatchChange. The orientation starts from the activity's current configuration.
 */
package com.syvonix.lib.applet.utils.screen

import android.app.Activity
import com.syvonix.lib.applet.apppage.OrientationListener
import com.syvonix.lib.applet.modules.ext.CallbackDispatcher
import java.util.LinkedList

abstract class BaseOrientationSource(
        activity: Activity
) : OrientationSource {

    private val observers: MutableList<OrientationListener> = LinkedList()
    private var orientation: Int = activity.resources.configuration.orientation
    /**
     * Starting at -1 makes the first dispatched height count as a change, even when it is 0.
     */
    private var height: Int = -1

    override fun currentHeight(): Int = height

    /** The keyboard's height now: 0 while it is hidden or not measured yet. */
    val keyboardHeight: Int
        get() = height.coerceAtLeast(0)

    companion object {}

    open fun dispatchChange(height: Int, orientation: Int, visible: Boolean) {
        if (orientation != this.orientation) {
            // Listeners receive the old orientation first and the new one second, because the
            // field is updated only after they are notified.
            CallbackDispatcher.forEachCopy(observers) { it.onOrientationChanged(this.orientation, orientation) }
            this.orientation = orientation
        }

        if (this.height != height) {
            // Observers are notified through a copy of the list, so they may add or remove
            // themselves inside the callback.
            CallbackDispatcher.forEachCopy(observers) { it.onHeightChanged(height, orientation, visible) }
            this.height = height
        }
    }

    override fun addObserver(observer: OrientationListener) {
        // Duplicates are ignored so each observer is called once per change.
        if (observers.contains(observer))
            return

        observers.add(observer)
    }

    override fun removeObserver(observer: OrientationListener) {
        if (!observers.contains(observer))
            return

        observers.remove(observer)
    }
}

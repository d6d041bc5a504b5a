/*
 * A headless fragment attached to an activity that relays configuration changes to registered
 * listeners. obtain looks the fragment up by a fixed tag and adds a new one only if none is found,
 * so repeated calls on one activity return the same instance and share one listener list.
 * Listeners live until removed or until the fragment is destroyed.
 */
package com.syvonix.lib.applet.layout

import android.content.res.Configuration
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.modules.ext.CallbackDispatcher
import java.util.LinkedList

class ConfigurationHookFragment : Fragment() {

    interface ConfigurationListener {
        fun onConfigurationChanged(newConfig: Configuration)
    }

    private var cache: HashMap<*, *>? = null
    /**
     * Holds each listener at most once, because addCallback checks before adding, so a listener is
     * notified once per change.
     */
    private val callbacks = LinkedList<ConfigurationListener>()

    fun clearCache() {
        cache?.clear()
    }

    fun removeCallback(callback: ConfigurationListener) {
        callbacks.remove(callback)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        CallbackDispatcher.forEachCopy(callbacks) {
            it.onConfigurationChanged(newConfig)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are discarded with the fragment, so after recreation they must register again
        // on the instance that obtain returns.
        callbacks.clear()
    }

    fun addCallback(callback: ConfigurationListener) {
        if (callbacks.contains(callback)) {
            return
        }
        callbacks.add(callback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {

        fun obtain(activity: FragmentActivity): ConfigurationHookFragment {
            val fragmentManager = activity.supportFragmentManager
            val tag = "com.syvonix.lib.applet.TAG_HOOKER"
            val hooker = fragmentManager.findFragmentByTag(tag)
            // A fragment of another type under this tag is not reused, and a new one is added
            // under the same tag.
            if (hooker is ConfigurationHookFragment) {
                return hooker
            }
            return ConfigurationHookFragment().also {
                // commitNowAllowingStateLoss adds the fragment synchronously, so an obtain call
                // right after this finds it by tag instead of adding a second one, and it does not
                // throw if the activity state was already saved.
                fragmentManager.beginTransaction().add(it, tag).commitNowAllowingStateLoss()
            }
        }

    }

}

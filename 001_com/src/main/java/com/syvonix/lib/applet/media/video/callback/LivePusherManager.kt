/*
 * Holds process-wide registries of live pushers keyed by caller-chosen id and of their
 * LivePusherContext containers keyed by the pusher's native view id. createLivePusher builds a
 * pusher by reflection and stores it, and destroyLivePusher removes it and runs its destroy hook.
 * createContainer wraps a pusher and its view and registers the result separately. That map must
 * be cleared with removeContainer on its own.
 */
package com.syvonix.lib.applet.media.video.callback

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.interfaces.ILivePusher
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.callback.live.LivePusherContext

object LivePusherManager {

    private val livePushers = mutableMapOf<String, ILivePusher>()

    private val livePusherContainers = mutableMapOf<String, LivePusherContext>()

    fun createLivePusher(host: Host, livePusherId: String): ILivePusher? {
        instantiateLivePusher(host)?.let {
            livePushers[livePusherId] = it
            return it
        }
        return null
    }

    fun getLivePusher(livePusherId: String): ILivePusher? {
        return livePushers[livePusherId]
    }

    fun destroyLivePusher(context: Context, livePusherId: String, livePusherView: View) {
        // A second destroy for the same id finds nothing and does nothing.
        livePushers.remove(livePusherId)?.onDestroyLivePusher(context, livePusherId, livePusherView)
    }

    fun createContainer(
        host: Host,
        livePusher: ILivePusher?,
        livePusherView: View?,
        pageCore: PageCore?
    ): LivePusherContext? {
        // Both the pusher and its view are required; otherwise nothing is registered.
        if (livePusher == null || livePusherView == null) {
            return null
        }
        return LivePusherContext(
            host,
            livePusher, livePusherView, pageCore
        ).also {
            // Keyed by nativeViewId, so later lookups and removal need that view id rather than
            // livePusherId.
            livePusherContainers[livePusher.showNativeViewParams.nativeViewId] = it
        }
    }

    fun getContainer(livePusherId: String): LivePusherContext? {
        return livePusherContainers[livePusherId]
    }

    fun removeContainer(livePusherId: String): LivePusherContext? {
        return livePusherContainers.remove(livePusherId)
    }

    fun instantiateLivePusher(host: Host): ILivePusher? {
        try {
            // A host with no "live-pusher" class name yields null.
            val className = host.getNativeViewClassNames()["live-pusher"]
            if (className != null) {
                val clazz = Class.forName(className)
                // A Host constructor is tried first, then the no-argument one. Any exception
                // there, including a bad cast, is printed and turns into null.
                val c = try {
                    val constructor = clazz.getConstructor(Host::class.java)
                    constructor.newInstance(host) as ILivePusher
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                return c ?: clazz.newInstance() as ILivePusher
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

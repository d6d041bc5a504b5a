/*
 * Closes the host's applet whenever its state changes, ignoring the id and debug flag, and then
 * asks the AIDL server to finish the running applet.
 */
package com.syvonix.lib.applet.remotedebug

import android.os.RemoteException
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.syvonix.lib.applet.widget.listener.AppletStateListener

internal class HostRunningCallback(private val host: Host) : AppletStateListener {
    override fun onStateChanged(id: String?, isDebug: Boolean) {
        // The delays are nested: the applet closes after 250 ms, and the finish call is posted
        // 1000 ms after that, about 1250 ms after the state change. A RemoteException is printed
        // and not rethrown.
        MainThreadHandler.handler().postDelayed({
            host.closeApplet()
            MainThreadHandler.handler().postDelayed({
                host.invokeAidlServerApi("finishRunningApplet") {
                    try {
                        it.finishRunningApplet(host.appId)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }, 1000)
        }, 250L)
    }
}

/*
 * Tracks one WebSocket to a remote debug server and keeps RemoteDebugManager's current server
 * socket in step with it. On open it posts setCurrentSocket to the UI thread. Incoming text goes
 * straight to handleServerMessage on the listener thread. A close with any code other than 4000
 * clears the server socket and refreshes. A failure either drops a candidate from socketList or,
 * if it is the current socket, clears and refreshes.
 */
package com.syvonix.lib.applet.remotedebug

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MainThreadHandler

internal class ServerSocketListener(
    private val name: String
) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        FLog.i("RemoteDebugManager", "serverSocket:$name onOpen")
        MainThreadHandler.runOnUiThread {
            RemoteDebugManager.setCurrentSocket(webSocket)
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        FLog.i("RemoteDebugManager", "serverSocket:$name onClosed code:$code, reason:$reason")
        // Code 4000 skips the cleanup. Any other code runs it in both onClosing and onClosed, so
        // one close can clear and refresh twice.
        if (code == 4000) {
            return
        }
        // Clearing runs before refresh, so refresh sees no current server socket.
        MainThreadHandler.runOnUiThread {
            RemoteDebugManager.clearServerSocket()
            RemoteDebugManager.refresh()
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        FLog.i("RemoteDebugManager", "serverSocket:$name onClosing code:$code, reason:$reason")
        if (code == 4000) {
            return
        }
        MainThreadHandler.runOnUiThread {
            RemoteDebugManager.clearServerSocket()
            RemoteDebugManager.refresh()
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        FLog.i("RemoteDebugManager", "serverSocket onMessage:$text")
        // This runs on the socket's listener thread, not through runOnUiThread like the state
        // changes above.
        RemoteDebugManager.handleServerMessage(text)
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        FLog.i("RemoteDebugManager", "serverSocket onMessage bytes:$bytes")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        FLog.e("RemoteDebugManager", "serverSocket:$name onFailure error:$t, response:$response")
        // While currentSocket is null, this socket is removed from socketList, and connections
        // reset once the last candidate has failed. Once a current socket exists, only a failure
        // of that socket clears and refreshes; failures of other sockets are ignored.
        MainThreadHandler.runOnUiThread {
            if (RemoteDebugManager.currentSocket == null) {
                RemoteDebugManager.socketList.remove(webSocket)
                if (RemoteDebugManager.socketList.isEmpty()) {
                    RemoteDebugManager.resetConnections()
                }
            } else {
                if (webSocket == RemoteDebugManager.currentSocket) {
                    RemoteDebugManager.clearServerSocket()
                    RemoteDebugManager.refresh()
                }
            }
        }
    }
}

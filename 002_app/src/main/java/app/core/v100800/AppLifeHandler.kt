/*
 * Keeps a count of activities in the foreground by handling two message codes on the given Looper:
 * 1100 raises the count stored through ForegroundCounter, and 1200 lowers it. When the count rises
 * to one after a long enough time away, SessionIdHelper gets a new random session id. When the
 * count falls to zero, the current session id is saved under \$backgroundSessionId and the
 * listeners in appLifeManager.d are walked. SessionTimer.lastBackgroundTime links the two paths:
 * 1200 writes it and 1100 reads it.
 */
package app.core.v100800

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.oplus.nearx.track.internal.common.AppLifeManager
import com.oplus.nearx.track.internal.utils.d
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class AppLifeHandler(val appLifeManager: AppLifeManager, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        // msg.obj must be a WeakReference. If its Activity has already been collected, the message
        // is dropped without touching the count.
        if ((msg.obj as WeakReference<*>).get() as Activity? == null) {
            d.n(TrackLog.logger, TAG, "Activity is null, message not handled: ${msg.what}", null, 12)
            return
        }
        val what = msg.what
        if (what == 1100) {
            // The count is read again from ForegroundCounter on every message rather than trusting
            // appLifeManager.a_3, and it is written back after the change.
            appLifeManager.a_3 = (appLifeManager.c.value as ForegroundCounter).read()
            appLifeManager.a_3++
            (appLifeManager.c.value as ForegroundCounter).write(appLifeManager.a_3)
            val activityCount: Int = appLifeManager.a_3
            val currentTimeMillis: Long = System.currentTimeMillis()
            if (activityCount == 1) {
                // abs keeps the gap positive if the clock moved back. For example, coming back b.o
                // milliseconds or more after the last 1200 gets a new id; coming back sooner keeps
                // the old one.
                val abs: Long = Math.abs(currentTimeMillis - SessionTimer.lastBackgroundTime)
                if (abs >= com.oplus.nearx.track.internal.common.content.b.o) {
                    d.b(TrackLog.logger, "SessionIdHelper", "updateSessionId", null, 12)
                    SessionIdHelper.sessionId = UUID.randomUUID().toString()
                    com.oplus.nearx.track.internal.storage.sp.b.b().getString("\$backgroundSessionId", "")
                }
            }
        } else if (what == 1200) {
            SessionTimer.lastBackgroundTime = System.currentTimeMillis()
            appLifeManager.a_3 = (appLifeManager.c.value as ForegroundCounter).read()
            // The count is clamped at zero, so a 1200 that arrives with the count already at 0
            // still reaches the background branch below.
            if (appLifeManager.a_3 > 0) {
                appLifeManager.a_3--
            } else {
                appLifeManager.a_3 = 0
            }
            (appLifeManager.c.value as ForegroundCounter).write(appLifeManager.a_3)
            if (appLifeManager.a_3 == 0) {
                val preferences = com.oplus.nearx.track.internal.storage.sp.b.b()
                preferences.putString("\$backgroundSessionId", SessionIdHelper.getSessionId())
                val sessionId = SessionIdHelper.getSessionId()
                val charset = TextEncoding.defaultCharset
                val bytes = sessionId.toByteArray(charset)
                d.h(TrackLog.logger, "AppExitReasonHelper", "recordSessionIDAndTime " + String(bytes, charset), null, 12)
                d.b(TrackLog.logger, "GotoBackground", "In background, upload all data", null, 12)
                for (listener in appLifeManager.d as CopyOnWriteArrayList<com.oplus.nearx.track.a_2?>) {
                    if (listener != null) {
                        com.oplus.nearx.track.a_2.a()
                    }
                }
            }
        }
    }

    companion object {

        private const val TAG = "Handler"
    }

}

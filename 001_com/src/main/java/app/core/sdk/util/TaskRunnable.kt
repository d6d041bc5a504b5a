package app.core.sdk.util

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/**
 * Watches the system setting "log_switch_type": debug lines are written while it is not 0.
 */
class TaskRunnable(context: Context) : ContentObserver(Handler(Looper.getMainLooper())) {

    private val appContext: Context = context.applicationContext ?: context

    override fun onChange(selfChange: Boolean) {
        EventRecorder.isDebug = Settings.System.getInt(appContext.contentResolver, "log_switch_type", 0) != 0
    }
}

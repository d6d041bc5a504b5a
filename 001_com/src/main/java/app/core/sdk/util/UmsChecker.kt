package app.core.sdk.util

import android.content.Context
import android.content.Intent

/** Whether the ums card service (com.oplus.pantanal.ums) is on the device to take card requests. */
object UmsChecker {

    @JvmStatic
    fun isSupported(context: Context): Boolean {
        val intent = Intent("coloros.intent.action.ums.server.cardreq").setPackage("com.oplus.pantanal.ums")
        return context.packageManager.queryIntentServices(intent, 0).isNotEmpty()
    }
}

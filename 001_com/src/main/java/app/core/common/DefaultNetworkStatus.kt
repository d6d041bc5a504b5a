package app.core.common

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import com.nearme.common.util.AppUtil

/** Asks the system's ConnectivityManager (of the given or the application context). */
class DefaultNetworkStatus @JvmOverloads constructor(private val context: Context? = null) : NetworkStatusService {
    @SuppressLint("MissingPermission")
    override fun isAvailable(): Boolean {
        val ctx = context ?: AppUtil.getAppContext() ?: return true
        return try {
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return true
            cm.activeNetworkInfo?.isConnected == true
        } catch (e: Throwable) {
            true
        }
    }
}

package app.core.common

import android.content.Context
import android.content.Intent
import org.brivirel.launch.ClientInterceptorManager

/** The last redirect rule of a launch: the tree holds no fallback rule, so the launch goes on. */
object FallbackRedirect {
    @JvmStatic
    fun handleFallback(intent: Intent?, pkg: String?, context: Context?): Int =
        ClientInterceptorManager.Interceptor2.RESULT_NOT_INTERCEPT
}

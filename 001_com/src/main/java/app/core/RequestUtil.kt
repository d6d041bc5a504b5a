package app.core

import okhttp3.Request

object RequestUtil {
    @JvmStatic
    fun isSecure(request: Request?): Boolean = request?.isHttps == true
}

package app.core

import android.content.Context

/** The app's hooks into all-net http-dns: which hosts it may resolve and how lookups went. */
interface AllnetCallback {
    fun checkHost(context: Context?, host: String?, port: Int?, url: String?): Boolean

    fun report(context: Context, url: String, ip: String, statusCode: Int, message: String, cost: Long)
}

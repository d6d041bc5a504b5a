/*
 * Opens a GET HttpURLConnection to the given URL, connects it and wraps it in an HttpResponse; a
 * null or malformed url and connect failures surface as IOException.
 */
package app.core.v100800

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object HttpConnector {
    @JvmStatic
    @Throws(IOException::class)
    fun openConnection2(url: String?): HttpResponse {
        val init =
            URL(url)
        val open =
            init.openConnection() as HttpURLConnection
        open.requestMethod = "GET"
        open.connect()
        return HttpResponse(open, 1)
    }
}

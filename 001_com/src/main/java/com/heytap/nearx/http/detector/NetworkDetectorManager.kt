package com.heytap.nearx.http.detector

import android.content.Context
import app.core.common.DefaultNetworkStatus
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

/**
 * Network detection of a product: checks on its executor whether the network is up and whether a
 * url answers, for diagnosing failed calls.
 */
class NetworkDetectorManager(
    val context: Context,
    val productId: String,
    val cloudConfigCtrl: TangramConfigCtrl,
    private val executor: ExecutorService
) {
    fun isNetworkAvailable(): Boolean = DefaultNetworkStatus(context).isAvailable()

    /** True when a HEAD request to the url gets any HTTP answer within the timeout. */
    fun detect(url: String, timeoutMs: Int = 3000): Future<Boolean> = executor.submit<Boolean> {
        if (!isNetworkAvailable()) return@submit false
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            try {
                connection.responseCode > 0
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            false
        }
    }
}

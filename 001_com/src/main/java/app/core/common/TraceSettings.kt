package app.core.common

import app.core.AppTrace
import com.heytap.nearx.net.IRequest
import com.heytap.okhttp.trace.TraceSettingStore
import java.util.Random

/**
 * Decides which calls are traced (sampleRatio in a hundred, from the cloud config) and runs the
 * SDK's own requests inside a trace.
 */
class TraceSettings(val store: TraceSettingStore) : AppTrace {
    private val random = Random()

    fun shouldSample(): Boolean {
        val ratio = store.entity.sampleRatio
        return ratio > 0 && random.nextInt(100) < ratio
    }

    /** Null when the request is not sampled; the caller then runs it itself. */
    override fun <T> trace(request: IRequest, method: String, block: () -> T): T? {
        if (!shouldSample()) return null
        val start = System.currentTimeMillis()
        try {
            return block()
        } finally {
            lastTrace = "$method ${request.url} ${System.currentTimeMillis() - start}ms"
        }
    }

    @Volatile
    var lastTrace: String = ""
        private set
}

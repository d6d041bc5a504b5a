package app.core.common

/** Told the outcome of each network detection run. */
interface NetworkDetectListener {
    fun onNetworkDetected(productId: String, reachable: Boolean, detail: String)
}

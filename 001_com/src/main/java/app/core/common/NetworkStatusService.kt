package app.core.common

/** Whether the device can reach the network now. */
interface NetworkStatusService {
    fun isAvailable(): Boolean
}

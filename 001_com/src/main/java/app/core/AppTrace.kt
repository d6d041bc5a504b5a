package app.core

import com.heytap.nearx.net.IRequest

/** Runs a request of the SDK inside a trace; null when the request was not traced. */
interface AppTrace {
    fun <T> trace(request: IRequest, method: String, block: () -> T): T?
}

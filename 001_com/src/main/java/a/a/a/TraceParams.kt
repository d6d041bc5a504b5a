package a.a.a

import java.util.UUID

/**
 * Trace settings shared by the trace ids this process makes: traceSuffix is drawn once per process, so ids made in
 * one run can be told from those of another run of the same device and package.
 */
object TraceParams {
    @JvmField
    val traceSuffix: String = UUID.randomUUID().toString().replace("-", "").substring(0, 8)
}

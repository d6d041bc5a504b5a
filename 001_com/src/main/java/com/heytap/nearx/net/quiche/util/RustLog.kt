package com.heytap.nearx.net.quiche.util

/** Log levels of the QUIC library. */
object RustLog {
    enum class Level { TRACE, DEBUG, INFO, WARN, ERROR }
}

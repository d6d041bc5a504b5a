package com.oplus.nearx.track.internal.upload.net.model

/**
 * One upload request: url and query params, headers, body, sign and per-request configs (timeouts).
 */
class TrackRequest private constructor(builder: Builder, val url: String) {
    val header: Map<String, String> = builder.header
    val params: Map<String, String> = builder.params
    val configs: Map<String, Any?> = builder.configs
    val body: ByteArray? = builder.body
    val sign: String? = builder.sign
    val requestMethod: String = builder.requestMethod

    class Builder {
        internal val header = LinkedHashMap<String, String>()
        internal val params = LinkedHashMap<String, String>()
        internal val configs = LinkedHashMap<String, Any?>()
        internal var body: ByteArray? = null
        internal var sign: String? = null
        internal var requestMethod = "POST"

        fun addHeader(key: String, value: String) = apply { header[key] = value }

        fun addParams(map: Map<String, String>) = apply { params.putAll(map) }

        fun addConfig(key: String, value: Any?) = apply { configs[key] = value }

        fun body(value: ByteArray) = apply { body = value }

        fun sign(value: String) = apply { sign = value }

        fun setRequestMethod(method: String) = apply { requestMethod = method }

        fun setTimeOut(connectTimeout: Int = TIMEOUT_MS, readTimeout: Int = TIMEOUT_MS, writeTimeout: Int = TIMEOUT_MS) = apply {
            configs[CONNECT_TIMEOUT] = connectTimeout
            configs[READ_TIMEOUT] = readTimeout
            configs[WRITE_TIMEOUT] = writeTimeout
        }

        fun build(url: String) = TrackRequest(this, url)
    }

    companion object {
        const val TIMEOUT_MS = 10000
        const val CONNECT_TIMEOUT = "connect_timeout"
        const val READ_TIMEOUT = "read_timeout"
        const val WRITE_TIMEOUT = "write_timeout"
    }
}

package app.core

/** Takes the http-dns client's log lines; returning true means the line was handled. */
interface DnsLogHook {
    fun v(tag: String, format: String, error: Throwable?): Boolean
    fun d(tag: String, format: String, error: Throwable?): Boolean
    fun i(tag: String, format: String, error: Throwable?): Boolean
    fun w(tag: String, format: String, error: Throwable?): Boolean
    fun e(tag: String, format: String, error: Throwable?): Boolean
}

package app.core

/** The User-Agent the SDK's clients send. */
interface UserAgentProvider {
    fun userAgent(): String
}

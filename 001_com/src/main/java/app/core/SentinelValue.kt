package app.core

/**
 * A named marker object compared by identity (kotlinx.coroutines keeps its own internal).
 */
internal class SentinelValue(@JvmField val symbol: String)

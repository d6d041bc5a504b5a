package app.core

import okhttp3.HttpUrl

/** Parses a url into its scheme, host and port; null when it is not an http(s) url. */
interface UrlParser {
    fun parse(url: String?): HttpUrl?
}

package app.core

import okhttp3.HttpUrl

/** The [UrlParser] of OkHttp; a url without a scheme is read as https. */
class HttpUrlParser : UrlParser {
    override fun parse(url: String?): HttpUrl? {
        if (url.isNullOrBlank()) return null
        return HttpUrl.parse(url) ?: HttpUrl.parse("https://$url")
    }
}

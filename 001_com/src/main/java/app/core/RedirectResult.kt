package app.core

/** Follow the url again with these headers, at [matchIp] when it is not empty. */
data class RedirectResult(val url: String, val rspHeader: Map<String, String>, val matchIp: String)

package app.core

/** Tells the WebView engine how to follow a server's retry answer; null when it is none. */
interface RedirectFollowUpHandler {
    fun handleRedirect(url: String, rspCode: Int, rspHeader: Map<String, String>): RedirectResult?
}

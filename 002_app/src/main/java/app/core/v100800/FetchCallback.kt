package app.core.v100800

import java.lang.ref.WeakReference

/**
 * A card view's package fetch (CardView.fetchAndLoad): once fetched the card goes on to render when
 * [load] is set; a failed fetch is the card's load failure 1004 (package unavailable, as an install
 * failure without its own code is).
 */
class FetchCallback(cardView: CardView, private val load: Boolean) : PackageEventListener {
    private val viewRef = WeakReference(cardView)

    override fun onFetched(pkg: String, path: String) {
        val view = viewRef.get() ?: return
        val url = view.url
        if (load && url != null && !view.destroyed.get()) {
            view.handleRpkReady(url)
        }
    }

    override fun onFetchFailed(code: Int, pkg: String, errorCode: Int, path: String) {
        viewRef.get()?.notifyError(1004, "Fetch failed: $errorCode")
    }
}

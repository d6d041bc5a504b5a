package app.core.v100800

import org.brivirel.runtime.HapEngine

/**
 * A card view's load on the IO executor (CardView.loadUrl/refresh): with its package's app info at
 * hand the card goes on to render (handleRpkReady); without it the package is fetched first.
 */
class LoadCardTask(private val view: CardView) : Runnable {
    override fun run() {
        val request = view.request ?: return
        val url = view.url ?: return
        if (HapEngine.getInstance(request.getPackage()).getApplicationContext().getAppInfo() != null) {
            view.handleRpkReady(url)
        } else {
            CardView.fetchAndLoad(view, request.getPackage(), request.getPagePath(), view.extraParams, view.builtInRpkParam)
        }
    }
}

/*
 * Keeps a spare QaWebView for reuse in a static BoundedQueue built with a bound of 1, reached
 * through a lazily created singleton. Callers take a view with obtain, which creates a new one
 * when the pool is empty. They hand it back through cleanUp, which on the view's UI thread strips
 * content, clients and the bridge, detaches the view, then pools or destroys it.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import org.brivirel.webviewapp.app.QaWebView;

public class WebViewPool {
    public static BoundedQueue<QaWebView> pool = new BoundedQueue<>(1);

    public static volatile WebViewPool instance = null;

    /**
     * This is double-checked locking; the volatile field makes sure other threads see a fully
     * built instance.
     */
    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    public void recycle(QaWebView webView) {
        pool.add(webView);
    }

    public void preload(Context context) {
        // Adds a view only when the pool is empty, so repeated preloads create no extra views.
        if (pool.isEmpty()) {
            QaWebView webView = new QaWebView(context);
            pool.add(webView);
        }
    }

    public void destroy(QaWebView webView) {
        if (webView != null) {
            webView.destroy();
        }
    }

    public QaWebView obtain(Context context) {
        // Views created on this fallback path are not added to the pool here.
        QaWebView webView = pool.poll();
        if (webView == null) {
            webView = new QaWebView(context);
        }
        return webView;
    }

    public boolean isPoolEmpty() {
        return pool.size() == 0;
    }

    /**
     * If poll yields null, destroy ignores it.
     */
    public void destroyFirst() {
        QaWebView qaWebView = pool.poll();
        destroy(qaWebView);
    }

    public void cleanUp(final QaWebView webView) {
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.clearView();
                webView.loadUrl("about:blank");
                webView.setOnScrollChangedListener(null);
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearMatches();
                webView.clearFormData();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.removeAllViews();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.removeJavascriptInterface("JSSdkBridge");
                webView.destroyDrawingCache();
                webView.freeMemory();
                ViewParent parent = webView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
                // Emptiness is checked when the posted task runs, not when cleanUp is called. The
                // view is kept only to refill an empty pool; otherwise it is destroyed.
                if (isPoolEmpty()) {
                    recycle(webView);
                } else {
                    destroy(webView);
                }
            }
        });
    }
}

package app.core;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * One web view of the cashier page (the cash page or the third-party page). PayActivity owns it, so
 * the page keeps its state while the cash and result dialogs take turns showing it.
 */
public class WebViewHolder {
    public final WebView webView;

    public WebViewHolder(Context context) {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
    }

    public WebView getWebView() {
        return webView;
    }

    /** Moves the web view into the dialog's root, filling it. */
    public void attachToParent(ViewGroup parent) {
        addToContainer(parent);
    }

    /** Moves the web view out of its current parent into the container, filling it. */
    public void addToContainer(ViewGroup container) {
        if (webView.getParent() == container) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}

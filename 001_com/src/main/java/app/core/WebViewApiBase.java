package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.brivirel.runtime.RuntimeActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a script bridge that a page's web view carries: it knows its page's screen and web view
 * and answers the page by calling the script function the page named.
 */
public abstract class WebViewApiBase {
    public final Context context;
    public final WebView webView;

    public WebViewApiBase(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /** Called when the page goes away. */
    public void onDestroy() {
    }

    /** True once the screen that holds the page is destroyed. */
    public boolean isDestroyed() {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /** The package of the app whose page this is (the screen's app), else the context's package. */
    public String getAppPackage() {
        if (context instanceof RuntimeActivity) {
            return ((RuntimeActivity) context).getPackage();
        }
        return context.getPackageName();
    }

    /**
     * Calls the page's script function {@code name} with one object: code (200 on success), msg
     * and data; keys chosen here (the page side is not in the tree).
     */
    public void notifyJs(String name, int code, String msg, String data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            result.put("data", data);
        } catch (JSONException e) {
            return;
        }
        final String script = name + "(" + result + ")";
        // A page's script calls come on the web view's own thread; the answer is run on the main one.
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, null));
    }
}

/*
 * Static helpers for an IWebView; applySettings calls applyTo on the view's settings object.
 */
package app.core;

import android.view.View;

import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.callback.IWebViewCallback;

public final class WebViewUtils {

    public static void applySettings(IWebView webView){
        webView.getSettings().applyTo();
    }

    public static View getView(IWebView iWebView){
        return null;
    }

    public static void setOverScroll(IWebView iWebView,int i){

    }

    public static void setWebViewCallback(IWebView iWebView,IWebViewCallback iWebViewCallback){

    }
}

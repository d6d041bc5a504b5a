/*
 * Web chrome callbacks that only log: title and progress go to the info log under the event name,
 * and the icon event logs an empty message.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.callback.IWebViewCallback;
import com.oplus.webcontainer.basic.utils.log.Logger;

public final class WebChromeEvents {

    /**
     * Concatenating with an empty string turns a null title into the text null instead of failing.
     */
    public static void onReceivedTitle(IWebViewCallback webViewCallback, @NonNull IWebView view, @Nullable String title) {
        Logger.i("onReceivedTitle", "" + title);
    }

    public static void onProgressChanged(IWebViewCallback webViewCallback, @NonNull IWebView view, int newProgress) {
        Logger.i("onProgressChanged", "" + newProgress);
    }

    public static void onReceivedIcon(IWebViewCallback webViewCallback, @NonNull IWebView view, @Nullable Bitmap icon) {
        Logger.i("onReceivedIcon", "");
    }
}

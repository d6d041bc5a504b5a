/*
 * Connects a WebView's chrome events to the hosting UwsWebExtFragment. It supplies a fallback
 * video poster, sends page console output to the app log under H5_TAG, and copies the page title
 * onto the fragment's toolbar. onReceivedTitle filters out placeholder titles and passes the rest
 * to setToolBarTitle, which applies a further URL-based filter. The fragment is held weakly, so
 * the title path checks that it is still alive before touching its toolbar.
 */
package com.platform.usercenter.uws.view.web_client;

import app.core.UrlParams;
import app.core.WebProChromeClient;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.bizuws.R;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.uws.view.UwsWebExtFragment;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UwsWebViewChromeClient extends WebProChromeClient {

    public static final String H5_TAG = "H5ConsoleMessage";
    private static final String TAG = "UwsWebViewChromeClient";
    /**
     * Weak, so a WebView that outlives its fragment does not keep the fragment alive. Once the
     * reference is cleared, onReceivedTitle returns without touching any toolbar.
     */
    private final WeakReference<UwsWebExtFragment> mFragmentReference;

    public UwsWebViewChromeClient(@NotNull UwsWebExtFragment activity) {
        super(activity);
        this.mFragmentReference = new WeakReference<>(activity);
    }

    @Nullable
    @Override
    public Bitmap getDefaultVideoPoster() {
        //默认视频海报为空时，显示默认图片
        if (super.getDefaultVideoPoster() == null) {
            return BitmapFactory.decodeResource(BaseApp.mContext.getResources(),
                    R.drawable.icon_uws_empty);
        }
        return super.getDefaultVideoPoster();
    }

    /**
     * Warning, error and debug map to the matching log levels, and every other level, such as log
     * or tip, goes to info. Returning true tells the WebView the message was handled.
     */
    @Override
    public boolean onConsoleMessage(@NotNull ConsoleMessage consoleMessage) {
        super.onConsoleMessage(consoleMessage);
        switch (consoleMessage.messageLevel()) {
            case WARNING:
                UCLogUtil.w(H5_TAG, consoleMessage.message());
                break;
            case ERROR:
                UCLogUtil.e(H5_TAG, consoleMessage.message());
                break;
            case DEBUG:
                UCLogUtil.d(H5_TAG, consoleMessage.message());
                break;
            default:
                UCLogUtil.i(H5_TAG, consoleMessage.message());
                break;
        }
        return true;
    }

    @Override
    public void onReceivedTitle(@NotNull WebView view, @Nullable String title) {
        super.onReceivedTitle(view, title);
        if (this.mFragmentReference == null) {
            return;
        }

        if (this.mFragmentReference.get() != null && this.mFragmentReference.get().mToolbar != null) {
            COUIToolbar toolbar = this.mFragmentReference.get().mToolbar;
            if (toolbar == null) {
                return;
            }
            String url = view.getUrl();

            // Skips blank or about:blank pages. It also skips titles that are empty, the literal
            // string "null", or an http/https URL themselves, so the toolbar never shows a
            // placeholder or a raw address.
            if (TextUtils.isEmpty(url)
                    || url.contains("about:blank")
                    || TextUtils.isEmpty(title)
                    || "null".equals(title)
                    || URLUtil.isNetworkUrl(title)) {
                return;
            }

            setToolBarTitle(toolbar, url, title);
        }
    }

    public void setToolBarTitle(@NonNull COUIToolbar toolbar,
                                @NonNull String url,
                                @NonNull String title) {
        try {
            URL u = new URL(url);

            // A title that contains both the URL's host and its path is left off the toolbar: with
            // host h, path /p and title "h/p", the method returns early. A URL that fails to parse
            // is only logged, and the title is still applied.
            if (title.contains(u.getHost()) && title.contains(u.getPath())) {
                return;
            }
        } catch (MalformedURLException e) {
            UCLogUtil.e(TAG, "onReceivedTitle url parse failed! " + e.getMessage());
        }
        UrlParams mUrlParams = UrlParams.parse(url);
        // When the URL carries a non-empty htTitle query parameter, the page title is not applied.
        // Otherwise Html.fromHtml decodes any entities and markup in the title before it is set.
        if (TextUtils.isEmpty(mUrlParams.get("htTitle"))) {
            toolbar.setTitle(Html.fromHtml(title));
        }
    }
}

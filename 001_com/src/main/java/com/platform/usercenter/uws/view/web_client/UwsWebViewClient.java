/*
 * Drives the loading and error overlay of UwsWebExtFragment from WebView navigation callbacks.
 * onPageStarted puts the overlay into its loading state, and onPageFinished ends it and reveals
 * the content layout. The three error callbacks stop loading and switch the overlay to an error
 * screen, using a code from UwsNetStatusErrorView's constants. The fragment is held through a
 * SoftReference, and each callback skips its fragment work once that reference has been cleared.
 * shouldOverrideUrlLoading also applies dark mode for each URL and sends .apk links to an external
 * viewer.
 */
package com.platform.usercenter.uws.view.web_client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.uws.view.UwsCheckWebView;
import com.platform.usercenter.uws.view.UwsWebExtFragment;
import com.platform.usercenter.uws.widget.UwsNetStatusErrorView;

import java.lang.ref.SoftReference;
import java.util.Date;

public class UwsWebViewClient extends UwsCheckWebView.NetCheckWebViewClient {
    private static final String TAG = "UwsWebViewClient";
    /**
     * Soft rather than strong, so the client does not pin the fragment. Every callback re-reads it
     * through get().
     */
    private final SoftReference<UwsWebExtFragment> mFragmentReference;

    public UwsWebViewClient(@NonNull UwsWebExtFragment fragment) {
        super(fragment);

        this.mFragmentReference = new SoftReference<>(fragment);
    }

    /**
     * 页面加载完成
     */
    @Override
    public void onPageFinished(@NonNull WebView webView, @NonNull String url) {
        super.onPageFinished(webView, url);

        if (mFragmentReference != null && mFragmentReference.get() != null) {
            UwsNetStatusErrorView netStatusErrorView = mFragmentReference.get().mErrorView;
            // The error view is checked for null here, like in the other callbacks.
            if (netStatusErrorView != null && netStatusErrorView.isLoading()) {
                // Ends loading only while the overlay is still in its loading state. If an error
                // callback has already ended loading with a failure code, isLoading is false and
                // the error screen stays up.
                netStatusErrorView.endLoading();
            }
            View rootView = mFragmentReference.get().mContentLayout;

            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 页面开始加载
     */
    @Override
    public void onPageStarted(@NonNull WebView view, @NonNull String url,
                              @Nullable Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        UCLogUtil.d(TAG, "onPageStarted url=" + url);

        if (mFragmentReference != null && mFragmentReference.get() != null) {
            UwsNetStatusErrorView netStatusErrorView = mFragmentReference.get().mErrorView;

            // The loading overlay appears only when the fragment's mIsLoadingDefault flag is set;
            // otherwise the page loads without it.
            if (netStatusErrorView != null
                    && mFragmentReference.get().mIsLoadingDefault) {
                netStatusErrorView.startLoading();
            }
        }
    }

    @Override
    public void onReceiveNetError(int type, String extra) {
        // type is passed straight through as the overlay's status code, so a value outside the
        // known constants falls to the default no-content image. The content layout is hidden so
        // that only the error screen shows.
        if (mFragmentReference != null && mFragmentReference.get() != null) {
            UCLogUtil.e(TAG, "onReceiveNetError failingUrl=" + extra + ", errorCode=" + type);

            WebView webView = mFragmentReference.get().mWebView;
            UwsNetStatusErrorView netStatusErrorView = mFragmentReference.get().mErrorView;
            View rootView = mFragmentReference.get().mContentLayout;
            if (webView != null) {
                webView.stopLoading();
            }
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            if (netStatusErrorView != null) {
                netStatusErrorView.endLoading(false, type);
            }
        }
    }

    /**
     * 网络传输时产生的错误
     */
    @Override
    public void onReceivedError(@NonNull WebView view, int errorCode,
                                @NonNull String description, @NonNull String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        UCLogUtil.e(TAG, "onReceivedError failingUrl=" + failingUrl
                + ", description=" + description
                + ", errorCode=" + errorCode);
        // Only timeouts and host-lookup failures stop the WebView's current load. Other error
        // codes leave the load running, while the overlay still switches to an error.
        if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) {
            if (view != null) {
                view.stopLoading();
            }
        }

        if (mFragmentReference != null && mFragmentReference.get() != null) {
            UwsNetStatusErrorView netStatusErrorView = mFragmentReference.get().mErrorView;

            // A timeout maps to 2 (WLAN_NEED_LOGIN_STR), which shows the authenticate button and
            // calls the login helper. Every other error maps to 3 (NO_NETWORK_CONNECT_STR), which
            // endLoading turns into 0 when airplane mode is on.
            if (netStatusErrorView != null && errorCode == ERROR_TIMEOUT) {
                netStatusErrorView.endLoading(false, 2);
            } else if (netStatusErrorView != null) {
                netStatusErrorView.endLoading(false, 3);
            }
        }
    }

    @Override
    public void onReceivedSslError(@NonNull WebView view, @NonNull SslErrorHandler handler, @NonNull SslError error) {
        super.onReceivedSslError(view, handler, error);
        UCLogUtil.d(TAG, "onReceivedSslError error = " + error);
        // Code 3 covers every SSL error except the two cases below. An invalid certificate date
        // maps to 4 (MOBILE_SSL_DATE_INVALID), and an untrusted authority maps to 2
        // (WLAN_NEED_LOGIN_STR).
        int errorMessage = 3;
        int primaryError = error.getPrimaryError();
        switch (primaryError) {
            case SslError.SSL_DATE_INVALID:
                errorMessage = 4;
                if (error.getCertificate() != null) {
                    // The device clock is logged next to the certificate's validity bounds, which
                    // shows whether the local time falls outside that window.
                    UCLogUtil.d(TAG, "onReceivedSslError now = " + new Date());
                    if (error.getCertificate().getValidNotBeforeDate() != null) {
                        UCLogUtil.d(TAG, "onReceivedSslError getValidNotBeforeDate = " + error.getCertificate().getValidNotBeforeDate().toString());
                    }
                    if (error.getCertificate().getValidNotAfterDate() != null) {
                        UCLogUtil.d(TAG, "onReceivedSslError getValidNotAfterDate = " + error.getCertificate().getValidNotAfterDate().toString());
                    }
                }
                break;
            case SslError.SSL_UNTRUSTED:
                UCLogUtil.d(TAG, "onReceivedSslError The certificate authority is not trusted");
                errorMessage = 2;
                break;
            default:
                break;
        }
        // Loading is stopped for every SSL error before the overlay shows the failure.
        view.stopLoading();
        if (mFragmentReference != null && mFragmentReference.get() != null) {
            UwsNetStatusErrorView netStatusErrorView = mFragmentReference.get().mErrorView;

            if (netStatusErrorView != null) {
                netStatusErrorView.endLoading(false, errorMessage);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(@NonNull WebView view, @Nullable String url) {
        if (mFragmentReference == null || mFragmentReference.get() == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // On Android 10 (Q) and later, the fragment re-applies dark mode for each URL about to
        // load, before the apk check runs.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            UwsWebExtFragment fragment = mFragmentReference.get();
            if (fragment != null) {
                fragment.initDarkMode(url);
            }
        }

        // Links that end in .apk, or have .apk followed by a query (for example x.apk?v=1), go to
        // an ACTION_VIEW intent. Returning true keeps the WebView from loading them itself.
        if (url != null && (url.endsWith(".apk") || url.contains(".apk?"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}

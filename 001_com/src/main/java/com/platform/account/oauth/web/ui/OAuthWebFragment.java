/*
 * Shows a web page from the "url" argument in an OAuthWebView and ties its lifecycle to this
 * fragment. onCreateView builds the web view, registers the JS executors, sets up the toolbar and
 * reads the callback receiver from the arguments, and only then loads the page. A WebViewClient
 * drives the loading and error view and sends account deeplinks to AcDeeplinkHelper. A
 * WebChromeClient passes page titles to setToorlbarTitle. The system back key and the toolbar
 * arrow both go through checkWebViewBack, which steps back through the web history before it
 * reports to the receiver and finishes the activity.
 */
package com.platform.account.oauth.web.ui;

import app.core.OAuthOnFinishExecutor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.UrlQuerySanitizer;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.platform.account.oauth.web.R;
import com.platform.account.oauth.web.executor.OAuthSetTitleExecutor;
import com.platform.account.oauth.web.executor.OauthOpenWebViewExecutor;
import com.platform.account.oauth.web.util.AcDeeplinkHelper;
import com.platform.account.oauth.web.web.OAuthWebView;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.uws.widget.UwsNetStatusErrorView;

import java.net.URL;

/**
 * open webview page
 * we can load url js, images, css through the webView
 */
@Keep
public class OAuthWebFragment extends Fragment {
    private static final String TAG = "OAuthWebFragment";
    public static final String CALL_BACK_KEY = "callback";
    private static final String HT_TITLE_KEY = "htTitle";
    private OAuthWebView mWebView;
    private Toolbar mToolbar;
    private String mUrl;
    private UwsNetStatusErrorView mErrorView;
    private ResultReceiver mResultReceiver;

    /**
     * register the JS executors of the web view
     */
    private void addJsExecutor() {
        // Called from onCreateView before loadWebView, so the executors are in place before the
        // first page can load.
        mWebView.setExecutor(new OauthOpenWebViewExecutor());
        mWebView.setExecutor(new OAuthOnFinishExecutor());
        mWebView.setExecutor(new OAuthSetTitleExecutor());
    }

    private void initToolbar(View view) {
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(requireActivity().getResources().getColor(R.color.web_sdk_black));
        // The toolbar arrow follows the same path as the system back key: web history first, then
        // closing the activity.
        mToolbar.setNavigationOnClickListener(view12 -> checkWebViewBack());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The callback is registered with this fragment as its lifecycle owner, so the dispatcher
        // drops it when the fragment is destroyed. Because it is created enabled, every back press
        // while the fragment is alive goes through checkWebViewBack.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                checkWebViewBack();
            }
        });
    }

    /**
     * load the url
     */
    private void loadWebView() {
        // Without arguments mUrl stays null, so the clients are still installed but nothing is
        // loaded.
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
        }

        setClient();
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Tapping the error view reloads the URL from the arguments, not the page the user had
     * navigated to.
     */
    private void reload() {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * The WebViewClient monitors the process of a WebView
     * We can hide the loading view when the page finishes loading.
     */
    private void setClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AcLogUtil.i(TAG, "onPageFinished url = " + url);
                // endLoading runs only while the error view still reports loading, so this finish
                // callback does not act on a view that is no longer loading.
                if (mErrorView.isLoading()) {
                    mErrorView.endLoading();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mErrorView.startLoading();
            }

            @Override
            public void onReceivedError(WebView view, int error, String description, String failingUrl) {
                super.onReceivedError(view, error, description, failingUrl);
                // Stop loading on timeout or host lookup failure
                if (error == -8 || error == -2) {
                    view.stopLoading();
                }
                if (mErrorView.isLoading()) {
                    // Every error code that reaches here ends loading with reason 3, including the
                    // two codes that also stop the load.
                    mErrorView.endLoading(false, 3);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the handler, so the page never goes on past a
                // certificate error.
                super.onReceivedSslError(view, handler, error);
                AcLogUtil.d(TAG, "onReceivedSslError error = " + error.toString());
                view.stopLoading();
                // Reason 3 covers every primary error not listed below. For example, SSL_EXPIRED
                // stays 3, while SSL_UNTRUSTED becomes 2.
                int errorReason = 3;
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        errorReason = 2;
                        break;
                    case SslError.SSL_DATE_INVALID:
                        errorReason = 4;
                        break;
                }
                if (mErrorView.isLoading()) {
                    mErrorView.endLoading(false, errorReason);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AcLogUtil.i(TAG, "shouldOverrideUrlLoading url = " + url);
                // Returning true stops the WebView from loading account deeplinks itself. They are
                // handed to the helper with this fragment's context.
                if (AcDeeplinkHelper.checkIsAccountDeeplink(url)) {
                    AcDeeplinkHelper.jump(getContext(), url);
                    return true;
                } else {
                    // Any other URL falls through to the default, which lets the WebView load it
                    // in place.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String url = view.getUrl();
                AcLogUtil.e(TAG, "onReceivedTitle url = " + url + " title = " + title);

                // Titles for empty or about:blank pages are ignored, and the toolbar keeps its
                // current title.
                if (TextUtils.isEmpty(url) || url.contains("about:blank")) {
                    AcLogUtil.i(TAG, "setTitle but url is empty or blank");
                } else {
                    // An empty title, the literal text "null", or a title that is itself a network
                    // URL is rejected, and the current toolbar title stays.
                    if (TextUtils.isEmpty(title) || "null".equals(title) || URLUtil.isNetworkUrl(title)) {
                        AcLogUtil.e(TAG, "setTitle but title is error");
                    } else {
                        setToorlbarTitle(url, title);
                    }
                }

            }
        });

    }

    public void checkWebViewBack() {
        // Pages inside the web history are unwound one at a time before the activity is closed.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            AcLogUtil.i(TAG, "go back");
            if (getActivity() != null) {
                // mResultReceiver is only set when arguments hold a callback; a fragment started
                // without one skips the send.
                if (mResultReceiver != null) {
                    // The receiver gets result code 0 with an empty bundle, and only when the web
                    // history is exhausted.
                    mResultReceiver.send(0, new Bundle());
                }
                getActivity().finish();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ac_oauth_web_fragment_oauth_web, container, false);
        ViewGroup container2 = view.findViewById(R.id.container);
        mErrorView = view.findViewById(R.id.error_loading_view);
        mErrorView.setOnClickListener(view1 -> reload());
        // The web view is built in code with this fragment as its argument, then filled into the
        // container with match-parent size and a transparent background.
        mWebView = new OAuthWebView(this);
        container2.addView(mWebView);
        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        addJsExecutor();
        initToolbar(view);
        if (getArguments() != null) {
            // The receiver is read from the arguments under CALL_BACK_KEY. Without arguments it
            // stays null.
            mResultReceiver = getArguments().getParcelable(CALL_BACK_KEY);
        }
        loadWebView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is taken out of its parent before destroy() is called, as WebView requires
        // for a view that is no longer needed.
        if (mWebView != null) {
            if (mWebView.getParent() != null && mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // The field is cleared even when it was already null, so a later onCreateView starts again
        // from a fresh web view.
        mWebView = null;
    }

    /**
     * 设置title：h5下发的title同时包含url的host和path时不使用；
     * url带有htTitle参数时保留默认标题
     */
    public void setToorlbarTitle(String baseUrl, String title) {
        // For a URL with host h and path /p, the title "h/p" contains both, so it is not used. The
        // title "Sign in" lacks h, so isNotAccount becomes true and the title can be shown.
        boolean isNotAccount = false;
        try {
            URL baseUrlObj = new URL(baseUrl);
            // A URL without a path has an empty path, which every title contains, so in that case
            // only the host is checked.
            if (!title.contains(baseUrlObj.getHost()) || !title.contains(baseUrlObj.getPath())) {
                isNotAccount = true;
            }
        } catch (Exception e) {
            AcLogUtil.e(TAG, "onReceivedTitle url parse failed! " + e.getMessage());
            // A base URL that cannot be parsed still lets the page title through, subject to the
            // htTitle check below.
            isNotAccount = true;
        }

        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(baseUrl);
        String value = sanitizer.getValue(HT_TITLE_KEY);
        // A non-empty htTitle query value keeps the default toolbar title, so any page title is
        // ignored.
        boolean isXmlUse = TextUtils.isEmpty(value);

        if (isNotAccount && isXmlUse && title != null) {
            // The title is parsed as HTML, so entities and simple markup are shown as styled text.
            Spanned spanned = Html.fromHtml(title);
            mToolbar.setTitle(spanned);
        }
    }

    /**
     * This returns null when the fragment was started without a callback argument.
     */
    public ResultReceiver getResultReceiver() {
        return mResultReceiver;
    }
}

/*
 * Shows a web page inside a styled dialog fragment, with a loading and error overlay that tracks
 * the page's load state. onCreateView builds the layout and a code-created WebView in initView,
 * then initData reads the URL, title and height from the arguments and loads the page. The
 * WebViewClient routes page start, finish and error events to the overridable custom* hooks, which
 * switch between the overlay and the content container. The back key can be handed to the page's
 * JavaScript back function. onDestroy detaches and destroys the WebView and drops pending handler
 * work.
 */
package com.platform.oms.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.UrlQuerySanitizer;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.platform.oms.oauth.R;
import com.platform.oms.ui.widget.WebErrView;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.handler.WeakHandler;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.net.NetInfoHelper;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * web view 基类
 */
public class CenterDialogWebFragment extends DialogFragment
    implements IFragmentBackHandler {

    /**
     * Argument keys read by initData: the initial URL, the title, and the dialog height in pixels.
     */
    public static String WEB_VIEW_INIT_URL = "web_view_init_url";

    public static String WEB_VIEW_DEFAULT_TITLE = "web_view_default_title";

    public static String WEB_VIEW_DEFAULT_HEIGHT = "web_view_default_height";

    private static final String TAG = "FragmentWebLoadingDialogBase";

    public WebView mWebView;

    public WebErrView mWebErrView;

    public String mTitle;

    public int mHeight;

    /**
     * Query parameter read from the initial URL; a value of "true" in any letter case turns on
     * back-key interruption.
     */
    private static final String KEY_INTERUPT_BACK_KEY = "interruptbackkey";
    private static final String KEY_JS_BACK_PRESS = "javascript:if(window.back){back()}";
    /**
     * true ,点击系统返回时，先执行JS back函数，再关闭webview或者activity
     */
    private boolean mInterruptBackPress = false;

    /**
     * 上次执行js方法的时间,防止频繁触发跳转事件
     */
    private long mCurTimestamp;

    public String mCountry;

    public String mLanguage;

    /**
     * Its handleMessage does nothing; the handler only posts the delayed show runnable, and
     * onDestroy clears it.
     */
    @SuppressLint("HandlerLeak")
    public WeakHandler<CenterDialogWebFragment> mFragmentHandler = new WeakHandler<CenterDialogWebFragment>(this) {
        @Override
        public void handleMessage(Message msg, CenterDialogWebFragment fragment) {
        }
    };

    private void reloadUrl(String url, View view) {
        mWebView.loadUrl(url);
    }

    /**
     * Parses the parameter from the URL's query. For "...?interruptbackkey=TRUE" the flag becomes
     * true. A missing parameter sets it to false, and a parse exception is logged and leaves the
     * flag unchanged.
     */
    private void initInterruptBackPress(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
            String interrupt = sanitizer.getValue(KEY_INTERUPT_BACK_KEY);
            mInterruptBackPress = ("true".equalsIgnoreCase(interrupt));
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
    }

    public RelativeLayout mDialogLayout;

    /**
     * Slides the dialog layout in and makes it visible. It runs 150 ms after showWebViewContent
     * posts it.
     */
    private final Runnable mShowAuthPageRunnable = new Runnable() {
        @Override
        public void run() {
            Animation slideAnim =
                AnimationUtils.loadAnimation(requireActivity(), R.anim.auth_center_dialog_enter);
            mDialogLayout.startAnimation(slideAnim);
            mDialogLayout.setVisibility(View.VISIBLE);
        }
    };

    public WebViewClient mWebClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            customPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            customPageStart();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so WebView never follows a navigation by itself;
            // customShouldOverrideUrlLoading decides, and by default reloads the target in this
            // same view.
            customShouldOverrideUrlLoading(view, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            customReceivedError();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            UCLogUtil.d(TAG, "onReceivedSslError");
            customReceivedError();
            // 此处不可写handler.proceed(),会引起接入点H5漏洞。
            handler.cancel();
        }
    };

    private FrameLayout mContentView;

    public void customPageFinished(WebView view, String url) {
        UCLogUtil.d(TAG, "customPageFinished");
        if (mWebView == null) {
            return;
        }
        // onPageFinished also fires for a page that failed, so the content is shown only when the
        // overlay is not in its error state; otherwise the error view stays up.
        if (!mWebErrView.isErr()) {
            mWebErrView.endLoading(true);
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    public void customPageStart() {
        UCLogUtil.d(TAG, "customPageStart");
        // Sizes the overlay to the configured dialog height so the loading state fills the dialog.
        // If the height argument was absent, mHeight is 0.
        ViewGroup.LayoutParams params = mWebErrView.getLayoutParams();
        params.height = mHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mWebErrView.setLayoutParams(params);
        mWebErrView.startLoading();
        // INVISIBLE rather than GONE keeps the WebView container laid out while it loads behind
        // the overlay.
        mContentView.setVisibility(View.INVISIBLE);
    }

    public void customReceivedError() {
        UCLogUtil.d(TAG, "customReceivedError");
        if (mWebView != null) {
            // Loading is stopped before the overlay switches to its error state, so a partly
            // loaded page is not revealed.
            mWebView.stopLoading();
            mWebErrView.endLoading(false);
        }
    }

    /**
     * When one page can't load in two different web view.
     * you can provide more implement.
     *
     * @param view
     * @param url
     */
    public void customShouldOverrideUrlLoading(WebView view, String url) {
        UCLogUtil.d(TAG, "customShouldOverrideUrlLoading");
        view.loadUrl(url);
    }

    /**
     * The returned client only calls through to super for titles; subclasses can override this to
     * react to page titles.
     */
    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
    }

    /**
     * 可以在子类重写，替换特定的WebView
     *
     * @return 页面的 WebView
     */
    public WebView getWebView() {
        return mWebView;
    }

    public WebViewClient getWebViewClient() {
        return mWebClient;
    }

    public void initData() {
        Bundle bundle = getArguments();
        // getArguments must be non-null here, because the bundle is used without a check. A
        // missing URL becomes the empty string, which also leaves the back-key interruption off.
        final String url = bundle.getString(WEB_VIEW_INIT_URL, "");
        mTitle = bundle.getString(WEB_VIEW_DEFAULT_TITLE);
        mHeight = bundle.getInt(WEB_VIEW_DEFAULT_HEIGHT);
        setHasOptionsMenu(true);
        initInterruptBackPress(url);
        // Tapping the overlay reloads the original argument URL, not the page the user was last
        // on.
        mWebErrView.setOnClickListener(v -> reloadUrl(url, v));
        Context context = requireActivity().getApplicationContext();
        boolean isNetConnected = NetInfoHelper.isConnectNet(context);
        mCountry = Locale.getDefault().getCountry();
        // Combines the default locale's language, a slash, and the device language tag; for
        // language "en" this is "en/" followed by the tag.
        mLanguage = Locale.getDefault().getLanguage() + "/"
                + UCDeviceInfoUtil.getLanguageTag();
        // When offline the page is never requested: the overlay goes straight to its error state
        // and the content container is removed from layout.
        if (!isNetConnected) {
            mWebErrView.endLoading(false);
            mContentView.setVisibility(View.GONE);
            return;
        }
        mWebView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initView(View rootView) {
        mDialogLayout = rootView.findViewById(R.id.dialog_layout);
        mContentView = rootView.findViewById(R.id.wv_container);
        mWebErrView = rootView.findViewById(R.id.web_error_view);
        mWebErrView.setBackgroundResource(R.drawable.auth_dialog_corner_bg_shape);
        // The WebView is built in code and added to the container, so onDestroy must detach it
        // from its parent before destroying it.
        mWebView = new WebView(getActivity());
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setWebChromeClient(getWebChromeClient());
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Consuming long clicks keeps WebView from starting text selection or showing its context
        // menu.
        mWebView.setOnLongClickListener(v -> true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mContentView.addView(mWebView);
        WebSettings settings = mWebView.getSettings();
        // Content and file access are turned off while JavaScript is on, so the page can only
        // reach network resources.
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        // Appends this app's marker to the default user agent so the page can recognise the host.
        settings.setUserAgentString(settings.getUserAgentString() + UserAgentString.getUserAgentString(requireActivity()));
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        String databasePath = mWebView.getContext().getDir("database",
            0).getPath();
        settings.setDatabasePath(databasePath);
        // A fixed 100 percent text zoom keeps page text from scaling with the system font size.
        settings.setTextZoom(100);
    }

    public boolean isJsMethod(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("javascript:");
    }

    public boolean isLoadInCurPage(String url) {
        // Plain substring test, so the flag matches anywhere in the URL, including inside other
        // parameter values.
        return !TextUtils.isEmpty(url) && url
            .contains("LoadInCurrentPage=true");
    }

    /**
     * @return true
     * 页面回退 只要配置该参数，页面不会回退，一直调用back 方法，要求H5必须实现该方法,并且H5实现该方法之后，点击返回执行H5回退
     * false
     * 页面回退，直接关闭H5页面
     */
    @Override
    public boolean onBackPressed() {
        // When interruption is on, the key is always consumed. With the overlay visible the host
        // activity finishes. Offline with the overlay hidden, the error state is shown. Online
        // with the overlay hidden, the page's back function runs.
        if (mInterruptBackPress) {
            Context context = requireActivity().getApplicationContext();
            boolean isNetConnected = NetInfoHelper.isConnectNet(context);
            if (!isNetConnected) {
                if (mWebErrView.getVisibility() == View.VISIBLE) {
                    onFinish();
                } else {
                    mWebErrView.endLoading(false);
                    mContentView.setVisibility(View.GONE);
                }
            } else {
                if (mWebErrView.getVisibility() == View.VISIBLE) {
                    onFinish();
                } else {
                    runJsMethod(KEY_JS_BACK_PRESS);
                }
            }
            return true;
        }
        // Returning false lets the host perform its normal back handling.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, com.platform.oms.oauth.R.style.AuthCenterDialogStyle);
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        // setHasOptionsMenu in initData makes this run; it titles the host activity rather than
        // the dialog.
        if (isAdded() && !TextUtils.isEmpty(mTitle)) {
            requireActivity().setTitle(mTitle);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View webView = inflater.inflate(R.layout.auth_center_dialog_webview_fragment, container, false);
        // initView must run first, because initData uses the views and the WebView it creates.
        initView(webView);
        initData();
        return webView;
    }

    @Override
    public void onDestroy() {
        mWebErrView.onDestroy();
        if (mWebView != null) {
            mWebView.removeAllViews();
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        if (mDialogLayout != null) {
            mDialogLayout.clearAnimation();
        }
        // Removes a pending show runnable, which would otherwise call requireActivity after the
        // fragment is gone.
        mFragmentHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Finishes the whole host activity with the dialog's exit animation, instead of dismissing
     * only the fragment.
     */
    public void onFinish() {
        // #context maybe null
        Activity context = getActivity();
        if (context != null) {
            context.overridePendingTransition(R.anim.auth_center_dialog_enter, R.anim.auth_center_dialog_exit);
            context.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebErrView.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebErrView.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            // Focus is requested again so the page gets key and input events after the dialog
            // returns.
            mWebView.requestFocus();
        }
    }

    public void runJsMethod(String method) {
        long curTimeStamp = System.currentTimeMillis();
        // Debounces calls to 200 ms. With mCurTimestamp starting at 0 the first call passes; calls
        // at 1000 and 1150 ms run only the first, and a call at 1210 runs again. The timestamp is
        // updated even when the method is then skipped.
        if ((curTimeStamp - mCurTimestamp) < 200) {
            return;
        }
        mCurTimestamp = curTimeStamp;
        if (isJsMethod(method) && isAdded()) {
            if (mWebView != null) {
                UCLogUtil.e(TAG, "run js method = " + method);
                mWebView.loadUrl(method);
            }
        }
    }

    /**
     * Overrides the value taken from the URL; calling this after initData replaces the parsed
     * flag.
     */
    public void setKeyInteruptBackKey(boolean interruptBackPress) {
        mInterruptBackPress = interruptBackPress;
    }

    public void showWebViewContent() {
        UCLogUtil.d(TAG, "showWebViewContent");
        if (!isAdded()) {
            return;
        }
        // The slide-in starts 150 ms after this call, and only if the fragment is still attached
        // when it is posted.
        mFragmentHandler.postDelayed(mShowAuthPageRunnable, 150);
    }
}

/*
 * Hosts a WebView in a fragment, loads the URL passed in the fragment's arguments, and switches
 * between the page content and a loading/error view as the page starts, finishes or fails.
 * onCreateView first builds and configures the WebView in initView, then calls initData, which
 * reads the arguments, sets the back-interception flag from the URL query and loads the page, or
 * shows the error view when offline. The WebViewClient keeps navigations inside the same WebView
 * and routes page events to overridable hooks that drive the error view. When back interception is
 * on, onBackPressed either closes the activity or calls the page's JavaScript back() through the
 * throttled runJsMethod. onDestroy detaches and destroys the WebView and clears the handler.
 */
package com.platform.oms.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.UrlQuerySanitizer;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.platform.oms.oauth.R;
import com.platform.oms.ui.widget.WebErrView;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.handler.WeakHandler;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.net.NetInfoHelper;
import com.platform.usercenter.tools.os.Version;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * FragmentWebLoadingBase
 */
public class PageWebFragment extends Fragment implements IFragmentBackHandler {
    private static final String TAG = "FragmentWebLoadingBase";


    /**
     * 是否被key拦截back键盘操作，否则直接finish
     * 当此参数不为true时，即为不拦截back操作
     */
    private static final String KEY_INTERUPT_BACK_KEY = "interruptbackkey";

    /** js back key */
    private static final String KEY_JS_BACK_PRESS = "javascript:if(window.back){back()}";

    /**
     * Bundle key under which the launching activity stores the start URL; initData reads it back,
     * defaulting to an empty string.
     */
    public static String WEB_VIEW_INIT_URL = "web_view_init_url";
    /**
     * Bundle key for the title; onCreateOptionsMenu applies it to the activity only when it is
     * non-empty.
     */
    public static String WEB_VIEW_DEFAULT_TITLE = "web_view_default_title";

    /** WebView内容展示布局 */
    private LinearLayout mContentView;
    /** Web界面 */
    public WebView mWebView;
    /** Web界面异常提示页面 */
    public WebErrView mWebErrView;
    /** 当前Url的标题 */
    public String mTitle;
    /**
     * Filled in initData from the default locale; mLanguage joins the locale language and
     * UCDeviceInfoUtil.getLanguageTag() with a slash.
     */
    public String mCountry;
    public String mLanguage;
    /** 是否被key拦截back键盘操作，否则直接finish */
    private boolean mInterruptBackPress = false;

    /**
     * Time of the last call that passed the runJsMethod throttle; it starts at 0, so the first
     * call always passes the 200 ms check.
     */
    private long mCurTimestamp;

    /**
     * handleMessage ignores every message; onDestroy removes any pending callbacks and messages.
     */
    @SuppressLint("HandlerLeak")
    public WeakHandler<PageWebFragment> mFragmentHandler = new WeakHandler<PageWebFragment>(this) {
                @Override
                public void handleMessage(Message msg, PageWebFragment thisFragment) {
                }
            };


    /**
     * 初始化Html拦截back操作判断
     */
    private void initInterruptBackPress(String url) {
        // Only the value "true", in any case, turns interception on: a URL ending in
        // ?interruptbackkey=TRUE gives true, while "=1" or a missing parameter gives false,
        // because getValue returns null and equalsIgnoreCase(null) is false. An empty URL leaves
        // the flag as it was.
        if (!TextUtils.isEmpty(url)) {
            try {
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
                String interuptBackValue = sanitizer.getValue(KEY_INTERUPT_BACK_KEY);
                this.mInterruptBackPress = "true".equalsIgnoreCase(interuptBackValue);
            } catch (Exception e) {
                // On a parse failure the exception is logged and the flag keeps its previous
                // value.
                UCLogUtil.e(TAG, e);
            }
        }
    }

    /**
     * 判断是否为Js方法
     */
    public boolean isJsMethod(String url) {
        // The prefix check is case-sensitive, so "JavaScript:" is not treated as script.
        return !TextUtils.isEmpty(url) && url.startsWith("javascript:");
    }

    /**
     * 判断是在当前页面显示还是跳转另一页面
     */
    public boolean isLoadInCurPage(String url) {
        // Plain substring match, so the marker counts wherever it appears in the URL.
        return !TextUtils.isEmpty(url) && url.contains("LoadInCurrentPage=true");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initView(View view) {
        // Must run before initData, which uses mWebView, mWebErrView and mContentView.
        mContentView = view.findViewById(R.id.wv_container);
        mWebErrView = view.findViewById(R.id.web_error_view);
        mWebView = new WebView(getActivity());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.addView(mWebView);

        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // 去掉滚动边缘泛起边缘效果的阴影蓝色
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setFadingEdgeLength(0);
        mWebView.setOnLongClickListener(v -> true);
        mWebView.getSettings().setSupportZoom(false);
        // Both clients come from overridable getters, so a subclass can substitute its own.
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setWebChromeClient(getWebChromeClient());
        // Returning true consumes long presses, so the WebView's own long-press handling does not
        // start.
        mWebView.setOnLongClickListener(v -> {
            // 用完消费即可
            return true;
        });
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings settings = mWebView.getSettings();
        //禁用contentProvider
        settings.setAllowContentAccess(false);
        //禁用文件读写
        settings.setAllowFileAccess(false);
        //放弃读取文件
        settings.setAllowFileAccessFromFileURLs(false);
        //禁用跨域访问
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        //禁用缩放弹框
        settings.setSupportZoom(false);
        // The appended text begins with a space, so it joins the default agent as separate tokens.
        settings.setUserAgentString(settings.getUserAgentString() + UserAgentString.getUserAgentString(requireActivity()));
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // getDir returns the app-private "database" directory, creating it if needed.
        final String databasePath = mWebView.getContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();

        settings.setDatabasePath(databasePath);

        // A fixed 100 percent text zoom keeps the system font scale from resizing page text.
        settings.setTextZoom(100);
        // Passing false turns force dark off on Q and later, so the page renders its own colors.
        setForkDark(false, settings);
    }

    public WebViewClient getWebViewClient() {
        return mWebClient;
    }

    /**
     * 网页加载监听类
     */
    public WebViewClient mWebClient = new WebViewClient() {
        // Returning true after loading the URL through customShouldOverrideUrlLoading keeps every
        // link the WebView asks about inside this WebView; subclasses change this by overriding
        // that hook.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            customShouldOverrideUrlLoading(view, url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            customPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String s,
                String s2) {
            customReceivedError();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            customPageStart();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() stops the load instead of proceeding over the certificate error, and the
            // error view is shown.
            customReceivedError();
            handler.cancel();
        }
    };

    /**
     * By default the link is loaded in the same WebView.
     */
    public void customShouldOverrideUrlLoading(WebView webView, String s) {
        webView.loadUrl(s);
    }

    /**
     * 页面请求完成
     */
    public void customPageFinished(WebView webView, String url) {
        // onPageFinished also fires after a failed load, so the error check keeps the content
        // hidden once customReceivedError has run; the null check skips calls after onDestroy.
        if (mWebView != null && !mWebErrView.isErr()) {
            mWebErrView.endLoading(true);
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面即将开始
     */
    public void customPageStart() {
        // Content stays hidden from page start until customPageFinished shows it without an error.
        mWebErrView.startLoading();
        mContentView.setVisibility(View.GONE);
    }

    /**
     * 页面报错回调,显示错误页面，不显示webview
     */
    public void customReceivedError() {
        // stopLoading ends the failed load, and endLoading(false) leaves the error view up while
        // the content stays GONE from customPageStart.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebErrView.endLoading(false);
        }
    }

    public WebChromeClient getWebChromeClient() {
        // A new client is returned on each call; onReceivedTitle only calls super, so page titles
        // never update mTitle.
        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
    }

    public void onFinish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void loadUrlOnClick(String url, View v) {
        // Reloads the initial URL with no connectivity check; the load's callbacks reset the
        // loading and error views.
        mWebView.loadUrl(url);
    }

    public void initData() {
        // Requires arguments: getString is called on the bundle without a null check.
        Bundle bundle = getArguments();
        String url = bundle.getString(WEB_VIEW_INIT_URL, "");
        mTitle = bundle.getString(WEB_VIEW_DEFAULT_TITLE);
        setHasOptionsMenu(true);
        // 获取loadUrl的url，初始化是否Back操作被拦截
        initInterruptBackPress(url);
        // 点击错误页面时重新加载
        mWebErrView.setOnClickListener((v) -> loadUrlOnClick(url, v));
        // Connectivity is checked once here; when offline, nothing is loaded and the error view is
        // shown with the content hidden.
        boolean isConnect = NetInfoHelper.isConnectNet(requireActivity().getApplicationContext());
        this.mCountry = Locale.getDefault().getCountry();
        this.mLanguage = Locale.getDefault().getLanguage() + "/" + UCDeviceInfoUtil.getLanguageTag();
        if (isConnect) {
            mWebView.loadUrl(url);
        } else {
            mWebErrView.endLoading(false);
            mContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        // isAdded guards requireActivity, which throws when the fragment is detached.
        if (isAdded() && !TextUtils.isEmpty(mTitle)) {
            requireActivity().setTitle(mTitle);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * 设置是否拦截按返回键
     * @param flag true拦截
     */
    public void setKeyInteruptBackKey(boolean flag) {
        // initData runs from onCreateView and overwrites this flag for any non-empty URL, so a
        // call made before the view exists is lost.
        this.mInterruptBackPress = flag;
    }

    public WebView getWebView() {
        return mWebView;
    }


    @Override
    public boolean onBackPressed() {
        // With interception on, back is always consumed: if the error view is visible the activity
        // finishes; otherwise, offline shows the error view and online calls the page's back().
        // With interception off, false leaves back to the host.
        if (mInterruptBackPress) {
            // 拦截back操作，重新定义back操作，判断是否网络连接情况进行页面显示
            boolean isConnect = NetInfoHelper.isConnectNet(requireActivity().getApplicationContext());
            if (!isConnect) {
                if (mWebErrView.getVisibility() == View.VISIBLE) {
                    onFinish();
                } else {
                    mWebErrView.endLoading(false);
                    mContentView.setVisibility(View.GONE);
                }
            } else {
                // 网络连接，判断是否错误显示截界面
                if (mWebErrView.getVisibility() == View.VISIBLE) {
                    onFinish();
                } else {
                    // The script calls back() only when the page defines it; otherwise nothing
                    // happens, yet back is still consumed.
                    runJsMethod(KEY_JS_BACK_PRESS);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_page_webview_fragment, container, false);
        // initView must precede initData, which loads into the WebView that initView creates.
        initView(view);
        initData();
        return view;
    }

    /**
     * 调用JS方法时 连续触发点击后可能会不执行 判断时间再调用
     * @param method jsMethod
     */
    public void runJsMethod(String method) {
        // The timestamp is updated before the validity checks. With calls at 1000, 1150 and 1250
        // ms, the second is dropped and the third runs, because 1250 − 1000 = 250 is at least 200.
        long curMillis = System.currentTimeMillis();
        // 200ms内如果进行点击则不执行
        if (curMillis - mCurTimestamp < 200) {
            return;
        }
        mCurTimestamp = curMillis;
        // Runs only javascript: strings while the fragment is attached and the WebView has not
        // been destroyed.
        if (!isJsMethod(method) || !isAdded() || this.mWebView == null) {
            return;
        }
        UCLogUtil.e(TAG, "run js method = " + method);
        mWebView.loadUrl(method);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
        mWebErrView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background is reapplied on each resume, so it follows a day/night change made while
        // paused.
        modifyColor();
        if (mWebView != null) {
            mWebView.onResume();
            // Focus goes back to the page so key and input events reach it after resuming.
            mWebView.requestFocus();
        }
        mWebErrView.onResume();
    }


    @Override
    public void onDestroy() {
        mWebErrView.onDestroy();
        if (mWebView != null) {
            // The WebView is removed from its parent before destroy(), and the field is then
            // nulled so the null checks in the page hooks, runJsMethod, onPause and onResume skip
            // it.
            mWebView.removeAllViews();
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        this.mFragmentHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @SuppressLint("ResourceAsColor")
    private void modifyColor() {
        // The night-mode bits of uiMode select which color resource is used for the container
        // background.
        if ((Configuration.UI_MODE_NIGHT_MASK & getResources().getConfiguration().uiMode) == Configuration.UI_MODE_NIGHT_YES) {
            mContentView.setBackgroundColor(requireActivity().getResources().getColor(R.color.auth_color_FFFFFF));
        } else {
            mContentView.setBackgroundColor(requireActivity().getResources().getColor(R.color.auth_color_F5F5F5));
        }
    }

    private void setForkDark(boolean isDark, WebSettings settings) {
        // The inner SDK_INT check guards the Q-only calls setForceDarkAllowed and setForceDark; a
        // null settings object skips them.
        if (Version.hasQ()) {
            if (mWebView != null) {
                mWebView.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && settings != null) {
                    mWebView.setForceDarkAllowed(isDark);
                    settings.setForceDark(isDark ? WebSettings.FORCE_DARK_AUTO : WebSettings.FORCE_DARK_OFF);
                }
            }
        }
    }
}

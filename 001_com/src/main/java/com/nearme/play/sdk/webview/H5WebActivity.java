/*
 * Hosts a WebView that loads a URL from an intent extra or, when that extra is absent, from the
 * url query parameter of the launching intent's data URI. onCreate wires a chrome client that
 * sends geolocation prompts to H5LocationManager and file choosing to H5ImagePickPresenter. A
 * JavaScript interface named "android" is added only for whitelisted URLs, and while it exists,
 * links off the whitelist open in an external viewer. Permission results go to both helpers.
 * Callers use start, which picks one of several identical subclasses by launcher id.
 */
package com.nearme.play.sdk.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.heytap.webview.extension.theme.H5ThemeHelper;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.DomainChecker;

public class H5WebActivity extends Activity {

    /**
     * Intent extra keys that start writes and onCreate reads.
     */
    public static final String INTENT_KEY_URL = "url";
    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_NOT_HANDLE_KEYCODE_BACK = "not_handle_keycode_back";
    public static final String INTENT_KEY_HIDE_TITLE_BAR = "hide_title_bar";
    /**
     * Taken from INTENT_KEY_NOT_HANDLE_KEYCODE_BACK. When true, Back skips WebView history and
     * goes straight to the JS interface and the default key handling.
     */
    private boolean forceNotHandlerBackKey;
    private boolean mHideTileBar;

    private WebView mWebView;
    private String mUrl;
    private String mTitle;
    private LinearLayout mLayout;
    protected H5ImagePickPresenter h5ImagePickPresenter;
    private H5LocationManager h5LocationManager;
    public static String TAG = "H5WebActivity";

    private TextView tv_title;
    /**
     * title bar of web view
     */
    private View mTitleBar;

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only http and https links are acted on. Because the method returns true in every
            // case, links with any other scheme are neither loaded nor passed on.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                // With the "android" interface added, only whitelisted sites stay in this view;
                // others open in the browser.
                if (mH5WebViewJsInterface == null || EngineConfigManager.getInstance().isInWebViewCommonJsWl(url)) {
                    // When no interface was added, every http(s) link loads here regardless of the
                    // whitelist.
                    view.loadUrl(url);
                } else {
                    try {
                        // If starting the viewer fails, for example because no app can handle the
                        // URL, the catch logs it and the current page stays.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        QGLog.e(TAG, "open url error: " + e.getMessage());
                    }
                }
            }
            return true;
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true in both branches stops WebView's own console output. The message is
            // logged here only when SDK logging is on; level is the enum ordinal, or 0 when the
            // level is null.
            if (InstantGameSDK.shouldShowLog() && consoleMessage != null) {
                int level = 0;
                ConsoleMessage.MessageLevel msgLevel = consoleMessage.messageLevel();
                if (msgLevel != null) {
                    level = msgLevel.ordinal();
                }
                QGLog.w(TAG, "onConsoleMessage=> level:" + level + "; line:" + consoleMessage.lineNumber() + "; source:" + consoleMessage.sourceId() + "; " + consoleMessage.message());
            }
            return true;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            h5LocationManager.onGeolocationPermissionsShowPrompt(origin, callback);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (InstantGameSDK.shouldShowLog()) {
                // Logs only the start and end of loading: progress 5 and 100 are logged, but 50 is
                // skipped because it lies strictly between 10 and 90.
                if (newProgress > 10 && newProgress < 90) {
                    return;
                }
                QGLog.d(TAG, "onProgressChanged=> " + newProgress);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (InstantGameSDK.shouldShowLog()) {
                QGLog.d(TAG, "onReceivedTitle=>" + title);
            }
        }

        // Has no @Override because it is not part of the public WebChromeClient API; it hands the
        // request to the same presenter as onShowFileChooser.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                String capture) {
            h5ImagePickPresenter.openFileChooser(uploadMsg, acceptType, capture);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Every new-window request is served by this same WebView, so content for a new window
            // loads into the current view instead of a second one.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(mWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        @SuppressLint("NewApi")
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return h5ImagePickPresenter.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    };

    private void adaptDarkMode() {
        // Colors come from resources, so their night-mode variants apply. The light status bar
        // flag (dark icons) is added only outside night mode and is never cleared here.
        int bgGray = getResources().getColor(R.color.eg_sdk_game_list_bg);
        getWindow().setStatusBarColor(bgGray);
        getWindow().getDecorView().setBackgroundColor(bgGray);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.quit_dialog_bg));
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        if (!COUIDarkModeUtil.isNightMode(this)) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * Empty subclasses let the same page run under separate activity classes; start chooses among
     * them by launcher id and isInOneTask.
     */
    public static class Launcher0 extends H5WebActivity {
    }

    public static class Launcher1 extends H5WebActivity {
    }

    public static class Launcher2 extends H5WebActivity {
    }

    public static class Launcher3 extends H5WebActivity {
    }

    public static class Launcher4 extends H5WebActivity {
    }

    public static class LauncherOneTask0 extends H5WebActivity {
    }

    public static class LauncherOneTask1 extends H5WebActivity {
    }

    public static class LauncherOneTask2 extends H5WebActivity {
    }

    public static class LauncherOneTask3 extends H5WebActivity {
    }

    public static class LauncherOneTask4 extends H5WebActivity {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the image pick presenter receives activity results.
        h5ImagePickPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_inst_sdk_web);
        // Both helpers are created before the WebView clients can call them and before any early
        // finish, so the result callbacks can always reach them.
        h5ImagePickPresenter = new H5ImagePickPresenter(this);
        h5LocationManager = new H5LocationManager(this);

        tv_title = findViewById(R.id.common_title_center_tv);

        // An explicit url extra takes precedence; the data URI is read only when the extra is
        // absent.
        mUrl = getIntent().getStringExtra(INTENT_KEY_URL);
        mTitleBar = findViewById(R.id.title_bar);

        if (mUrl == null) {
            QGLog.d(TAG, "self service pull this activity.");
            extractFullUrl(getIntent().getData());
            // The title bar is hidden for a URL taken from the data URI when DomainChecker accepts
            // its domain. URLs passed as an extra are not checked this way.
            if (mUrl != null && mTitleBar != null && DomainChecker.checkUriIsH5Domain(mUrl)) {
                QGLog.d(TAG, "is game h5 domain, hide title bar");
                mTitleBar.setVisibility(View.GONE);
            }
        }

        // Covers a missing extra with no usable data URI as well as an empty string; nothing below
        // runs, so mWebView stays null.
        if (TextUtils.isEmpty(mUrl)) {
            QGLog.w(TAG, "url is null or empty, finish activity");
            finish();
            return;
        }

        mTitle = getIntent().getStringExtra(INTENT_KEY_TITLE);
        mLayout = findViewById(R.id.ll_web_layout);

        forceNotHandlerBackKey = getIntent().getBooleanExtra(INTENT_KEY_NOT_HANDLE_KEYCODE_BACK, false);
        mHideTileBar = getIntent().getBooleanExtra(INTENT_KEY_HIDE_TITLE_BAR, false);
        tv_title.setText(mTitle);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (mHideTileBar) {
            mTitleBar.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Built with the application context and added in code; onDestroy removes and destroys it.
        mWebView = new WebView(getApplicationContext());
        mWebView.setLayoutParams(params);
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mLayout.addView(mWebView, params);

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // 此方法可以使页面尽可能大的显示,建议使用
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setLoadsImagesAutomatically(true);
        // Fixing text zoom at 100 percent keeps page text size independent of the system font
        // scale.
        mWebSettings.setTextZoom(100);
        mWebSettings.setAllowContentAccess(false);
        mWebSettings.setJavaScriptEnabled(true);
        H5ThemeHelper.initTheme(mWebView,true);
        saveData(mWebSettings);

        // The JS interface and its stat event apply only to whitelisted URLs. Otherwise
        // mH5WebViewJsInterface stays null, and both link handling and Back handling check for
        // that.
        if (EngineConfigManager.getInstance().isInWebViewCommonJsWl(mUrl)) {
            QGLog.d(TAG, "add web js interface object");
            StatMgr.getInstance().begin(this, "2011", "116").add("webview_url", mUrl).send();
            mH5WebViewJsInterface = new H5WebViewJsInterface(this, mWebView);
            mWebView.addJavascriptInterface(mH5WebViewJsInterface, "android");
        }

        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);

        // Third-party cookies are enabled only when the URL contains the online or self-service
        // URL from the engine config.
        if (needAcceptThirdPartCookie(mUrl)) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        QGLog.d(TAG, "getData: " + getIntent().getData() + ", extracted url: " + mUrl);
        mWebView.loadUrl(mUrl);
        adaptDarkMode();
    }


    public void showTitleBar(String title) {
        // Posts to the UI thread, so callers on other threads may use it; it does nothing if
        // either view was not found.
        runOnUiThread(() -> {
            if (mTitleBar != null && tv_title != null) {
                mTitleBar.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            }
        });
    }

    private H5WebViewJsInterface mH5WebViewJsInterface;

    @Override
    public void onDestroy() {
        // mWebView is null when onCreate finished early because no URL was given.
        if (mWebView != null) {
            mLayout.removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks WebView history unless that is disabled. With no history left, the
            // JS interface (if any) is told the URL, and then the default handling runs.
            if (!forceNotHandlerBackKey && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }

            if (mH5WebViewJsInterface != null) {
                mH5WebViewJsInterface.onKeyBack(mUrl);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each helper receives every result. H5LocationManager acts only on its REQUEST_CODE.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        h5ImagePickPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        h5LocationManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Same as the full start with the title bar shown.
     */
    public static void start(Context context, String url, String title, boolean forceNotHandlerBackKey, boolean isInOneTask) {
        H5WebActivity.start(context, url, title, forceNotHandlerBackKey, isInOneTask, false);
    }

    /**
     * start web activity, it will open on launch task stack
     */
    public static void start(Context context, String url, String title, boolean forceNotHandlerBackKey, boolean isInOneTask, boolean hideTitleBar) {
        Intent intent;
        // Launcher ids 0 to 3 each map to a pair of subclasses, and any other id returns without
        // starting anything. For example, id 2 with isInOneTask true starts LauncherOneTask2.
        switch (LaunchUtil.getLauncherId(context)) {
            case 0:
                if (isInOneTask) {
                    intent = new Intent(context, LauncherOneTask0.class);
                } else {
                    intent = new Intent(context, Launcher0.class);
                }
                break;
            case 1:
                if (isInOneTask) {
                    intent = new Intent(context, LauncherOneTask1.class);
                } else {
                    intent = new Intent(context, Launcher1.class);
                }
                break;
            case 2:
                if (isInOneTask) {
                    intent = new Intent(context, LauncherOneTask2.class);
                } else {
                    intent = new Intent(context, Launcher2.class);
                }
                break;
            case 3:
                if (isInOneTask) {
                    intent = new Intent(context, LauncherOneTask3.class);
                } else {
                    intent = new Intent(context, Launcher3.class);
                }
                break;
            default:
                return;
        }
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_KEY_TITLE, title);
        intent.putExtra(INTENT_KEY_NOT_HANDLE_KEYCODE_BACK, forceNotHandlerBackKey);
        intent.putExtra(INTENT_KEY_HIDE_TITLE_BAR, hideTitleBar);
        // A context that is not an activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Matches by substring, so the configured URL may appear anywhere in the page URL; an empty or
     * null URL returns false.
     */
    private boolean needAcceptThirdPartCookie(String url) {
        if (!android.text.TextUtils.isEmpty(url)) {
            /**
             * 游戏中心接口域名
             */
            if (url.contains(EngineConfigManager.getInstance().getOnlineServiceUrl())) {
                return true;
            }
            if (url.contains(EngineConfigManager.getInstance().getSelfServiceUrl())) {
                return true;
            }
        }
        return false;
    }

    private boolean needClearCookie(String url) {
        if (!android.text.TextUtils.isEmpty(url)) {
            /**
             * 游戏中心接口域名
             */
            if (url.contains(EngineConfigManager.getInstance().getOnlineServiceUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables DOM storage and the web database API so pages can keep data locally.
     */
    private void saveData(WebSettings mWebSettings) {
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
    }

    private void extractFullUrl(Uri data) {
        if (data != null) {
            String urlMark = INTENT_KEY_URL;
            String encodedUrl = data.getQueryParameter(urlMark);
            if (encodedUrl != null) {
                String decoded = Uri.decode(encodedUrl);
                QGLog.d(TAG, "decoded URL: " + decoded);
                mUrl = decoded;
            }
        }
    }
}

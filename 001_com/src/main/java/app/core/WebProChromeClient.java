/*
 * Connects WebView chrome events to a WebProFragment. Progress, icon and title updates go straight
 * to the fragment, and console messages are recorded before the base class handles them.
 * Full-screen video goes to a video controller created on first use. A page opened by window.open
 * gets a fresh WebView with content and file access turned off. That view loads network URLs
 * itself and passes other schemes to onBlankStartActivity, which starts an external activity when
 * one resolves.
 */
package app.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.webpro.core.WebProFragment;
import com.heytap.webpro.core.WebVideoControllerImpl;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * WebChromeClient base class.
 * 空白页处理
 */
public class WebProChromeClient extends WebProBaseChromeClient {
    private static final String TAG = "WebProChromeClient";

    /**
     * Stays null until the first onShowCustomView that finds a WebView, so onHideCustomView does
     * nothing before then.
     */
    @Nullable
    protected CustomViewHandler mVideo;
    private final WebProFragment mFragment;

    public WebProChromeClient(@NotNull WebProFragment fragment) {
        super(fragment);
        this.mFragment = fragment;
    }

    @SuppressWarnings("WeakerAccess")
    public CustomViewHandler createWebVideoController(@NonNull WebProFragment fragment, @NonNull WebView webView) {
        return new WebVideoControllerImpl(fragment, webView);
    }

    // 新页面处理，如果是空白页，无法通过拦截URL拦截，需要改造跳转路径
    public boolean onBlankStartActivity(@SuppressWarnings("UnusedParameters") WebView curWebView, @NonNull String url, WebView newWebView) {
        // Component and selector are cleared so the intent resolves implicitly, by the view
        // action, the URL and the browsable category.
        Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        data.addCategory(Intent.CATEGORY_BROWSABLE);
        data.setComponent(null);
        data.setSelector(null);
        PackageManager packageManager = curWebView.getContext().getPackageManager();
        // 1. 协议空白地址无法跳转，返回false给WebView 继续展示
        // 2. 系统检测不到相关的解析activity,返回false给WebView 继续展示
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(data, 0);
        // When nothing resolves, such as for a blank or unknown scheme, false lets the WebView
        // keep showing the page.
        if (resolveInfoList.isEmpty()) {
            return false;
        }
        if (null == newWebView) {
            return false;
        }
        try {
            data.setAction(Intent.ACTION_VIEW);
            data.setData(Uri.parse(url));
            // The activity is started from newWebView's context, which onCreateWindow supplies as
            // the opener view; any failure to start is logged and yields false.
            newWebView.getContext().startActivity(data);
            return true;
        } catch (Exception e) {
            Logger2.debug(TAG, "onBlankStartActivity failed! " + e.getMessage());
        }
        return false;
    }


    /**
     * console 消息，传递js异常的
     *
     * @param consoleMessage 信息
     * @return false才会继续日志信息运作
     */
    @Override
    public boolean onConsoleMessage(@NonNull ConsoleMessage consoleMessage) {

        ConsoleMessageRecorder.getInstance().record(consoleMessage);

        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * 此处是对js用window.open打开的网页进行监听，拦截不需要打开的网页
     * 通过WebViewTransport实现WebView之间的交互
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Created from the opener's context and handed back to WebView through the transport
        // below.
        final WebView newView = new WebView(view.getContext());
        newView.getSettings().setAllowContentAccess(false);
        newView.getSettings().setAllowFileAccess(false);
        newView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // An empty URL returns false, so the popup view loads it itself.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // http and https addresses load inside the popup view, and returning true stops
                // WebView's own handling.
                if (URLUtil.isNetworkUrl(url)) {
                    onOpenNewWebView(webView, url);
                    return true;
                }
                // The opener view is passed as newWebView, so any external activity starts from
                // its context.
                return onBlankStartActivity(webView, url, view);
            }
        });
        // resultMsg.obj carries the WebViewTransport; setting the view and sending the message
        // completes the window creation that the true return reports.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newView);
        resultMsg.sendToTarget();
        return true;
    }


    /**
     * 在给定的WebView中加载新窗口的地址
     */
    @SuppressWarnings("WeakerAccess")
    public void onOpenNewWebView(WebView view, String url) {
        // Subclasses can override this to open the address somewhere else.
        view.loadUrl(url);
    }

    @Override
    public void onHideCustomView() {
        if (mVideo != null) {
            mVideo.onHideCustomView();
        }
    }

    @Override
    public void onProgressChanged(@NonNull WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The fragment is notified after the base class has handled the progress.
        mFragment.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedIcon(@NonNull WebView view, @Nullable Bitmap icon) {
        mFragment.onReceivedIcon(icon);
    }

    @Override
    public void onReceivedTitle(@NonNull WebView view, @Nullable String title) {
        mFragment.onReceivedTitle(title);
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        WebView webView = getFragment().getWebView(WebView.class);
        // Without a WebView the request is dropped and the callback is never called.
        if (webView == null) {
            return;
        }
        // The controller is built once and reused for every later full-screen request.
        if (mVideo == null) {
            mVideo = createWebVideoController(getFragment(), webView);
        }
        mVideo.onShowCustomView(view, callback);
    }


}

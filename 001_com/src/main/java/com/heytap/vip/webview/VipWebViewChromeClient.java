/*
 * Web chrome client for VipWebFragment pages that holds back the file chooser while the screen is
 * locked, drops page titles while offline, and opens new windows as new activities. With the
 * keyguard locked it answers true and, on the UI thread, asks for the keyguard to be dismissed. On
 * success it reruns onShowFileChooser, which now takes the unlocked path to the base chooser. On
 * cancel it returns null to the page's callback. New windows reuse the current fragment class, in
 * the activity named by its Style annotation or in WebExtCompatActivity by default.
 */
package com.heytap.vip.webview;

import app.shared.support.WebViewIntentBuilder;
import app.shared.support.KeyguardHelper;
import app.shared.support.KeyguardDismissCallback;

import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.heytap.webpro.annotation.Style;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.net.NetInfoHelper;
import com.platform.usercenter.tools.thread.BackgroundExecutor;
import com.platform.usercenter.uws.view.web_client.UwsWebViewChromeClient;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Description : 拦截原生相册弹出，使得其在密码界面下不能弹出的问题
 */
@Keep
public class VipWebViewChromeClient extends UwsWebViewChromeClient {

    /**
     * Weak reference, so this client does not keep the fragment alive; onOpenNewWebView reads the
     * fragment's class from it.
     */
    public final WeakReference<VipWebFragment> mFragmentReference;

    public static final String TAG = "VipWebViewChromeClient";

    public VipWebViewChromeClient(@NotNull VipWebFragment webExtFragment) {
        super(webExtFragment);
        mFragmentReference = new WeakReference<>(webExtFragment);
    }

    @Override
    public boolean onShowFileChooser(@NotNull final WebView webView,
                                     @NotNull final ValueCallback<android.net.Uri[]> filePathCallback, @NotNull final WebChromeClient.FileChooserParams fileChooserParams) {
        //黑屏密码状态
        if (KeyguardHelper.isKeyguardLocked(webView.getContext())) {
            UCLogUtil.d(TAG, "not isKeyguardLocked");
            // The delay is 0 ms above Android P (API 28) and 500 ms on P and below.
            BackgroundExecutor.runOnUiThread(() -> showFileChooserAfterKeyguard(webView, filePathCallback, fileChooserParams), Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? 0 : 500);

            // Returning true tells the WebView the callback will be answered later, by the retry
            // or by the cancel path.
            return true;
        } else {
            UCLogUtil.i(TAG, "isKeyguardLocked");
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    private void showFileChooserAfterKeyguard(WebView webView, ValueCallback<android.net.Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        KeyguardHelper.requestDismissKeyguard(webView.getContext(), new KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                onShowFileChooser(webView, filePathCallback, fileChooserParams);
                UCLogUtil.i(TAG, "requestDismissKeyguard DismissSucceeded");
            }

            @Override
            public void onDismissCancelled() {
                // Answering with null ends the pending file request as cancelled.
                filePathCallback.onReceiveValue(null);
                UCLogUtil.i(TAG, "requestDismissKeyguard DismissCancelled");
            }
        });
    }

    @Override
    public void onReceivedTitle(@NotNull WebView view, @Nullable String title) {
        // Titles that arrive while offline are dropped, so the base title handling only sees
        // titles from a connected load.
        if (!NetInfoHelper.isConnectNet(view.getContext())) {
            UCLogUtil.i(TAG, "isConnectNet==false");
            return;
        }
        super.onReceivedTitle(view, title);
    }


    @Override
    public void onOpenNewWebView(WebView webView, String url) {
        Class<? extends VipWebFragment> fragmentClassName = mFragmentReference.get().getClass();
        Style style = fragmentClassName.getAnnotation(Style.class);

        // WebExtCompatActivity is the default; a Style annotation on the fragment class can name
        // another activity.
        Class activityClassName = WebExtCompatActivity.class;
        if (style != null && style.activity() != null) {
            activityClassName = style.activity();
        }
        new WebViewIntentBuilder()
                .url(url)
                .classes(fragmentClassName, activityClassName)
                .start(webView.getContext());
    }


}

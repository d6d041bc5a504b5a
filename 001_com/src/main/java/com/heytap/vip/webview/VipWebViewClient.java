/*
 * Web view client that shows a spinner dialog while a page loads and closes it when loading
 * finishes or fails. Each page start first checks the network. Offline, it reports a network error
 * with code 3, which also closes any dialog. Online, it shows a new dialog if loading display was
 * requested at construction. Finishing a page also reports the visit to UcVisitAgent and, when
 * VIPAgent provides one, the preload resource statistic.
 */
package com.heytap.vip.webview;

import app.shared.support.AppResource;
import app.shared.support.PreloadResStatistic;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.heytap.nearx.uikit.NearManager;
import com.heytap.nearx.uikit.widget.dialog.NearRotatingSpinnerDialog;
import com.heytap.vip.sdk.VIPAgent;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.bizuws.view.BizUwsWebExtFragment;
import com.platform.usercenter.bizuws.view.BizUwsWebViewClient;
import com.platform.usercenter.tech_support.visit.UcVisitAgent;
import com.platform.usercenter.tools.net.NetInfoHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * description： 加载界面的重写。
 */
@Keep
public class VipWebViewClient extends BizUwsWebViewClient {

    /**
     * The dialog on screen, or null; dismissLoadingDialog clears the field only while the dialog
     * is showing.
     */
    public NearRotatingSpinnerDialog dialog;
    /**
     * Fixed at construction; when false, no dialog is ever created.
     */
    public boolean mIsShowLoading;

    public VipWebViewClient(@NotNull BizUwsWebExtFragment fragment, boolean isShowLoading) {
        super(fragment);
        mIsShowLoading = isShowLoading;
    }

    @Override
    public void onPageFinished(@NotNull WebView webView, @NotNull String url) {
        super.onPageFinished(webView, url);
        dismissLoadingDialog();
        UcVisitAgent.getInstance().onH5PageFinish(url);

        PreloadResStatistic preloadResStatistic = VIPAgent.getPreloadResStatistic();
        if (preloadResStatistic != null) {
            preloadResStatistic.report();
        }
    }

    @Override
    public void onPageStarted(@NotNull WebView webView, @NotNull String url, @Nullable Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        checkNetAndLoad(webView,  url);
    }

    private void checkNetAndLoad(WebView webView, String url) {
        if (!NetInfoHelper.isConnectNet(webView.getContext())) {
            // Goes through the overridden onReceiveNetError, so the base error handling runs and
            // the dialog is closed.
            onReceiveNetError(3, url);
        } else {
            if (mIsShowLoading) {
                createLoadingDialog(webView);
            }
        }
    }

    private void dismissLoadingDialog() {
        // A dialog that is no longer showing stays in the field until the next createLoadingDialog
        // replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void createLoadingDialog(@NotNull WebView webView) {
        // Each page start dismisses the previous dialog and creates a new one.
        dismissLoadingDialog();
        dialog = new NearRotatingSpinnerDialog(webView.getContext());
        // The title is set only when the Theme2 UI theme is not in use.
        if (!NearManager.isTheme2()) {
            dialog.setTitle(AppResource.StringRes2.loadingTitle);
        }
        dialog.show();
    }

    @Override
    public void onReceiveNetError(int errorCode, String failingUrl) {
        super.onReceiveNetError(errorCode, failingUrl);
        dismissLoadingDialog();
    }

    @Override
    public void onReceivedSslError(@NotNull WebView view, @NotNull SslErrorHandler handler, @NotNull SslError error) {
        super.onReceivedSslError(view, handler, error);
        dismissLoadingDialog();
    }

    @Override
    public void onReceivedError(@NotNull WebView view, int errorCode, @NotNull String description, @NotNull String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        dismissLoadingDialog();
    }
}

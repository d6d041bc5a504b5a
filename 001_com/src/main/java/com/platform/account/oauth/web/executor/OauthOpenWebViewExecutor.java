/*
 * Handles the JS call vip.openNewWebView: for an added OAuthWebFragment it parses the params into
 * a bean whose content string goes, with the fragment's context, to the shared AuthWebViewManager
 * instance to open a new web view. The outcome reaches an anonymous callback that only logs
 * success data or the error code and message, so nothing is returned to the page or the fragment.
 * Other fragments or a null bean only log an error.
 */
package com.platform.account.oauth.web.executor;

import app.core.callback.WebViewResultCallback;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.platform.account.oauth.web.bean.AcOauthOpenWebBean;
import com.platform.account.oauth.web.ui.OAuthWebFragment;
import com.platform.account.oauth.web.web.AuthWebViewManager;
import com.platform.usercenter.tools.json.JsonUtil;
import com.platform.usercenter.common.util.AcLogUtil;

/**
 * Execute the js-native method {@code vip.openNewWebView} that defined in js calling native.
 */
@Keep
public class OauthOpenWebViewExecutor implements IJsExecutor {
    private static final String TAG = "OpenWebViewExecutor";

    @Override
    public void execute(Fragment fragment, @Nullable String params) {
        // An added fragment is attached to its activity, so the getContext call below returns a
        // context.
        if (fragment instanceof OAuthWebFragment && fragment.isAdded()) {
            AcOauthOpenWebBean bean = JsonUtil.stringToClass(params, AcOauthOpenWebBean.class);
            if (bean == null) {
                AcLogUtil.e(TAG, "open new webview but bean = null");
                return;
            }
            // The content is passed on as-is, with no check of its own here.
            AuthWebViewManager.getInstance().openWebView(fragment.getContext(), bean.content,
                    new WebViewResultCallback() {

                        @Override
                        public void onError(int errorCode, String message) {
                            // Failure code and message are logged only, with no retry or report
                            // back to JS.
                            AcLogUtil.i(TAG, "WebViewResultReceiver onError errorCode = " + errorCode + " message = " + message);
                        }

                        @Override
                        public void onSuccess(String data) {
                            // Data from the opened page is logged and not forwarded anywhere.
                            AcLogUtil.i(TAG, "WebViewResultReceiver onSuccess. data = " + data);
                        }
                    });

        } else {
            AcLogUtil.e(TAG, "OnFinishExecutor but fragment is not attach");
        }
    }

    @Override
    public String getMethodName() {
        // Must match the name the page's JS calls exactly, since executors are found by this
        // string.
        return "vip.openNewWebView";
    }

}

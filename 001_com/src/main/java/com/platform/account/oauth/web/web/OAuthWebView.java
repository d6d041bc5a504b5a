package com.platform.account.oauth.web.web;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.platform.account.oauth.web.executor.IJsExecutor;
import com.platform.usercenter.common.util.AcLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The OAuth page's web view: page scripts call the JS executors set on it by method name, and each executor runs
 * with the fragment that holds the view.
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public class OAuthWebView extends WebView {
    private static final String TAG = "OAuthWebView";
    /** The name page scripts reach the executors by (chosen here: the prefix of the executors' method names). */
    public static final String JS_INTERFACE_NAME = "vip";

    private final Fragment mFragment;
    private final Map<String, IJsExecutor> mExecutors = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public OAuthWebView(Fragment fragment) {
        super(fragment.requireContext());
        mFragment = fragment;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, JS_INTERFACE_NAME);
    }

    public void setExecutor(IJsExecutor executor) {
        mExecutors.put(executor.getMethodName(), executor);
    }

    /** A page script's call: the executor of that method name runs on the main thread with the call's params. */
    @JavascriptInterface
    public void invoke(String method, String params) {
        IJsExecutor executor = mExecutors.get(method);
        if (executor == null) {
            AcLogUtil.e(TAG, "no executor for " + method);
            return;
        }
        mMainHandler.post(() -> executor.execute(mFragment, params));
    }
}

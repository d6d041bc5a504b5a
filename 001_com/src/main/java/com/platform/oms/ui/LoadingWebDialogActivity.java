/*
 * Hosts a web page in a dialog fragment and opens further links either in new web activities or,
 * for non-web schemes, in system apps. onCreate reads the URL, an optional back keyword and
 * optional bridge class names from the intent, then derives the back-refresh and back-intercept
 * flags from the URL's query. CommonWebFragment loads same-page links itself, sends other links
 * through a debounced NewPageTask, and routes JS prompt messages to the activity's handler.
 * Closing the activity goes through finish, which either unwinds the activity stack to a page
 * whose URL contains the back keyword or finishes normally.
 */
package com.platform.oms.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.platform.oms.ui.js.JSCommondMethod;
import com.platform.usercenter.jsbridge.JsBridgeWebChromeClient;
import com.platform.usercenter.jsbridge.JsCallJava;
import com.platform.usercenter.jsbridge.NativeMethodInjectHelper;
import com.platform.usercenter.jsbridge.RainbowBridge;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;

public abstract class LoadingWebDialogActivity extends WebviewLoadingDialogActivity {
    private static final String TAG = "LoadingWebDialogActivity";
    /**
     * Query parameter that must equal exactly "true" (case-sensitive) for the WebView's own
     * history to take the back key.
     */
    private static final String KEY_INTERCEPT_BACK = "intercept_back";
    /**
     * Query parameter compared case-insensitively with "true"; when set, child pages are started
     * for a result so this page can run its refresh hook on return.
     */
    private static final String KEY_ON_BACK_REFRESH = "onBackRefresh";
    public CenterDialogWebFragment mCenterDialogWebFragment;
    public String mUrl;
    /**
     * Each activity adds itself in onCreate and removes itself in finish; matchUrlKeyword pops
     * entries from it, and onDestroy empties it.
     */
    private final Stack<LoadingWebDialogActivity> mActivityStacks = new Stack<>();

    private boolean mNeedBackRefresh;
    private String mBackKeyWord;
    private boolean mIntercept;
    /**
     * Bridge class names joined with "&", read from the "method_class_names" extra; empty means
     * only JSCommondMethod is injected.
     */
    private String mMethodClassNames;

    /**
     * Opens one URL when run: empty URLs are ignored, http and https go to LoadingWebActivity, and
     * any other scheme goes to an outside activity.
     */
    public static class NewPageTask implements Runnable {
        private final String mUrl;
        private final Context mContext;
        private final int mRequestCode;
        /**
         * Stays null with the three-argument constructor, so no "back_to_keyword" extra is sent.
         */
        private String mBackKeyword;

        public NewPageTask(Context context, String url, int requestCode) {
            mUrl = url;
            mContext = context;
            mRequestCode = requestCode;
        }

        public NewPageTask(Context context, String url, int requestCode, String backKeyword) {
            mUrl = url;
            mContext = context;
            mRequestCode = requestCode;
            this.mBackKeyword = backKeyword;
        }


        @Override
        public void run() {
            if (!TextUtils.isEmpty(mUrl)) {
                Uri uri = Uri.parse(mUrl);
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    openUrlByWebViewActivity();
                } else {
                    openUrlByBrowser(uri);
                }
            }
        }

        // Non-web URLs are only handed to activities of system apps.
        private void openUrlByBrowser(Uri uri) {
            // Parsing as an intent URI lets "intent:" links carry action and data; clearing
            // component and selector forces resolution by intent filters alone, and the BROWSABLE
            // category limits it to activities that accept links.
            try {
                Intent intent = Intent.parseUri(mUrl, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                ActivityInfo activityInfo = intent.resolveActivityInfo(mContext.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                if (activityInfo != null && (activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                // A parse failure, or a failure when starting the resolved activity, falls back to
                // a plain ACTION_VIEW on the raw URI, with the same system-app check.
                UCLogUtil.e(TAG, e);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ActivityInfo activityInfo = intent.resolveActivityInfo(mContext.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                if (activityInfo != null && (activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    mContext.startActivity(intent);
                }
            }
        }

        private void openUrlByWebViewActivity() {
            Intent intent = new Intent(mContext, LoadingWebActivity.class);
            intent.putExtra("extra_url", mUrl);
            if (!TextUtils.isEmpty(mBackKeyword)) {
                intent.putExtra("back_to_keyword", mBackKeyword);
            }
            // Only an Activity context can start for a result; any other context, or the default
            // request code, uses a plain start and no refresh callback comes back.
            if (WebviewLoadingDialogActivity.REQUEST_CODE_START_ACTIVITY_BACK_REFRESH == mRequestCode && mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, WebviewLoadingDialogActivity.REQUEST_CODE_START_ACTIVITY_BACK_REFRESH);
            } else {
                mContext.startActivity(intent);
            }
        }
    }


    public static class CommonWebFragment extends CenterDialogWebFragment {
        private NewPageTask mNewPageTask;
        private WebSettings mWebSettings;

        /**
         * The URL travels in the arguments bundle under WEB_VIEW_INIT_URL.
         */
        public static CommonWebFragment newInstance(String url) {
            Bundle bundle = new Bundle();
            bundle.putString(WEB_VIEW_INIT_URL, url);
            CommonWebFragment webFragment = new CommonWebFragment();
            webFragment.setArguments(bundle);
            return webFragment;
        }

        /**
         * For links loaded in place, the intercept flag is recomputed from the new URL, so back
         * handling follows the page now shown rather than the first one.
         */
        @Override
        public void customShouldOverrideUrlLoading(WebView view, String url) {
            if (this.isLoadInCurPage(url)) {
                LoadingWebDialogActivity activity = (LoadingWebDialogActivity) requireActivity();
                activity.mIntercept = activity.isInterceptBack(url);
                super.customShouldOverrideUrlLoading(view, url);
            } else {
                this.openNewPage(view.getContext(), url);
            }
        }

        @Override
        public WebChromeClient getWebChromeClient() {
            return new JsBridgeWebChromeClient() {
                @Override
                public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    WebviewLoadingDialogActivity activity = (LoadingWebDialogActivity) requireActivity();
                    // Confirming straight away ends the JS prompt call, and returning true stops
                    // the WebView from showing its own prompt dialog; the message itself is handed
                    // to JsCallJava with the activity's handler.
                    result.confirm();
                    UCLogUtil.e(TAG, message);
                    JsCallJava.newInstance().call(view, activity.mActivityHandler, message);
                    return true;
                }
            };
        }

        @Override
        public void initData() {
            super.initData();
            this.setKeyInteruptBackKey(false);
        }

        @Override
        public void initView(View view) {
            super.initView(view);
            mWebSettings = mWebView.getSettings();

            // Caching is disabled and file and content access is denied, so pages are fetched from
            // the network and cannot read local resources.
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebSettings.setAllowFileAccess(false);
            mWebSettings.setAllowContentAccess(false);
            mWebSettings.setAllowFileAccessFromFileURLs(false);
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);


            // Bridge classes are injected only while the activity stack holds exactly one entry.
            if (((LoadingWebDialogActivity) this.requireActivity()).mActivityStacks.size() == 1) {
                injectNativeMethod();
            }
        }

        private void injectNativeMethod() {
            LoadingWebDialogActivity activity = (LoadingWebDialogActivity) requireActivity();
            if (TextUtils.isEmpty(activity.mMethodClassNames)) {
                RainbowBridge.getInstance().clazz(JSCommondMethod.class).inject();
            } else {
                // For example "a.B&c.D" becomes [a.B, c.D, JSCommondMethod]; JSCommondMethod is
                // appended only when absent, so it is never registered twice.
                String[] methodClasses = activity.mMethodClassNames.split("&");
                List<String> methodClassList = new ArrayList<>(Arrays.asList(methodClasses));
                String className = JSCommondMethod.class.getName();
                if (!methodClassList.contains(className)) {
                    methodClassList.add(className);
                }
                for (String classname : methodClassList) {
                    try {
                        // A name that cannot be loaded is logged and skipped, and the remaining
                        // classes are still registered before the single inject call below.
                        Class<?> clazz = Class.forName(classname);
                        RainbowBridge.getInstance().clazz(clazz);
                    } catch (Exception e) {
                        UCLogUtil.e(TAG, e);
                    }
                }
                NativeMethodInjectHelper.getInstance().inject();
            }
        }

        @Override
        @NotNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.setOnKeyListener((dialog1, keyCode, event) -> handleDialogKey(dialog1, keyCode, event));
            return dialog;
        }

        /**
         * Only the release of the back key counts, so one press cancels once: the activity's
         * onUserCancel runs before the fragment's onFinish.
         */
        private boolean handleDialogKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                LoadingWebDialogActivity activity = ((LoadingWebDialogActivity) requireActivity());
                activity.onUserCancel();
                onFinish();
            }
            // Returning false leaves the event unconsumed, so the dialog's own key handling still
            // runs.
            return false;
        }

        /**
         * Debounces navigation: a task still pending is removed before a new one is posted, so of
         * several links within 200 ms only the last opens.
         */
        public void openNewPage(Context context, String url) {
            if (mNewPageTask != null) {
                mFragmentHandler.removeCallbacks(mNewPageTask);
            }
            LoadingWebDialogActivity activity = (LoadingWebDialogActivity) this.requireActivity();
            if (activity.mNeedBackRefresh) {
                this.mNewPageTask = new NewPageTask(context, url, WebviewLoadingDialogActivity.REQUEST_CODE_START_ACTIVITY_BACK_REFRESH);
            } else {
                this.mNewPageTask = new NewPageTask(context, url, WebviewLoadingDialogActivity.REQUEST_CODE_START_ACTIVITY_DEFAULT);
            }
            // The request code is fixed when the task is built, from the activity's back-refresh
            // flag taken from its start URL.
            mFragmentHandler.postDelayed(mNewPageTask, 200);
        }

        /**
         * Same debounce as the two-argument form, but the new page also gets the back keyword it
         * should unwind to when it finishes.
         */
        public void openNewPage(Context context, String url, String backKeyword) {
            if (mNewPageTask != null) {
                mFragmentHandler.removeCallbacks(mNewPageTask);
            }
            LoadingWebDialogActivity activity = (LoadingWebDialogActivity) this.requireActivity();
            if (activity.mNeedBackRefresh) {
                this.mNewPageTask = new NewPageTask(context, url, WebviewLoadingDialogActivity.REQUEST_CODE_START_ACTIVITY_BACK_REFRESH, backKeyword);
            } else {
                this.mNewPageTask = new NewPageTask(context, url, WebviewLoadingDialogActivity.REQUEST_CODE_START_ACTIVITY_DEFAULT, backKeyword);
            }
            mFragmentHandler.postDelayed(mNewPageTask, 200);
        }
    }

    /**
     * Called from the dialog's back-key handler before the fragment finishes.
     */
    public abstract void onUserCancel();

    @Override
    public void finish() {
        if (!TextUtils.isEmpty(mBackKeyWord)) {
            String keyword = mBackKeyWord;
            // The keyword is cleared before unwinding, so when matchUrlKeyword calls finish again
            // on this activity it takes the plain finish branch instead of recursing.
            mBackKeyWord = "";
            returnToSpecificPage(keyword, "");
        } else {
            super.finish();
            mActivityStacks.remove(this);
        }
    }

    /**
     * Goes through finish, so a pending back keyword is still honoured here.
     */
    private void finishNoAnim() {
        finish();
    }

    /**
     * Uri.parse itself does not fail, but getQueryParameter throws on opaque URIs; the catch turns
     * that into false.
     */
    private boolean isInterceptBack(String url) {
        boolean value = false;
        try {
            Uri uri = Uri.parse(url);
            String intercept = uri.getQueryParameter(KEY_INTERCEPT_BACK);
            value = "true".equals(intercept);
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        return value;
    }

    /**
     * Example: "?onBackRefresh=TRUE&intercept_back=True" makes this return true, while
     * isInterceptBack returns false because its match is case-sensitive.
     */
    private boolean isNeedBackRefresh(String url) {
        boolean value = false;
        try {
            Uri uri = Uri.parse(url);
            String onBackRefresh = uri.getQueryParameter(KEY_ON_BACK_REFRESH);
            value = "true".equalsIgnoreCase(onBackRefresh);
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        return value;
    }


    // Pops pages until one whose URL contains the keyword is on top; the first popped page is finished last.
    private void matchUrlKeyword(List<LoadingWebDialogActivity> stackList, String backKeyWord) {
        LoadingWebDialogActivity target = null;
        // If the top entry already contains the keyword, nothing is popped and no activity is
        // finished.
        while (!mActivityStacks.isEmpty() && !mActivityStacks.peek().getLoadUrl().contains(backKeyWord)) {
            if (target == null) {
                target = mActivityStacks.pop();
            } else {
                stackList.add(mActivityStacks.pop());
            }
        }
        for (LoadingWebDialogActivity activity : stackList) {
            activity.finishNoAnim();
        }
        if (target != null) {
            target.finish();
        }
    }

    /**
     * An empty keyword does nothing; a non-empty loadUrl opens that page carrying the keyword,
     * otherwise the stack is unwound.
     */
    private void returnToSpecificPage(String backKeyWord, String loadUrl) {
        if (TextUtils.isEmpty(backKeyWord)) {
            return;
        }
        List<LoadingWebDialogActivity> stackList = new ArrayList<>();
        if (!TextUtils.isEmpty(loadUrl)) {
            if (mCenterDialogWebFragment instanceof CommonWebFragment) {
                ((CommonWebFragment) mCenterDialogWebFragment).openNewPage(this, loadUrl, backKeyWord);
            }
        } else {
            matchUrlKeyword(stackList, backKeyWord);
        }
    }

    /**
     * When intercepting and the WebView has history, back steps within that history; otherwise the
     * fragment may consume the press, and only if it does not does the activity finish.
     */
    @Override
    public void onBackPressed() {
        if (mCenterDialogWebFragment != null) {
            if (!mIntercept || !mCenterDialogWebFragment.getWebView().canGoBack()) {
                boolean disableBack = this.mCenterDialogWebFragment.onBackPressed();
                if (!disableBack) {
                    onBackKeyPress();
                }
            } else {
                mCenterDialogWebFragment.getWebView().goBack();
            }
        } else {
            onBackKeyPress();
        }
    }

    public void onBackKeyPress() {
        finish();
    }

    /**
     * With no URL both flags keep their defaults of false.
     */
    public void initUrlParam() {
        if (!TextUtils.isEmpty(mUrl)) {
            mNeedBackRefresh = isNeedBackRefresh(mUrl);
            mIntercept = isInterceptBack(mUrl);
        }
    }

    /**
     * getFragment builds the fragment from mUrl, so the extras are read before super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mUrl = getIntent().getStringExtra("extra_url");
        mBackKeyWord = getIntent().getStringExtra("back_to_keyword");
        initUrlParam();
        mMethodClassNames = getIntent().getStringExtra("method_class_names");
        super.onCreate(savedInstanceState);
        mActivityStacks.add(this);
    }

    /**
     * Removing every callback and message keeps queued bridge or server messages from reaching a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (mActivityHandler != null) {
            mActivityHandler.removeCallbacksAndMessages(null);
        }
        mActivityStacks.clear();
        super.onDestroy();
    }

    @Override
    public String getLoadUrl() {
        return mUrl;
    }

    /**
     * The refresh runs for any result code, including cancellation, as long as the request code is
     * the back-refresh one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_START_ACTIVITY_BACK_REFRESH == requestCode) {
            runjsmethodonrefresh();
        }
    }

    public void runjsmethodonrefresh() {
        if (mCenterDialogWebFragment != null) {
            // The guard calls onRefresh only when the page defines it, so pages without the hook
            // get no script error.
            mCenterDialogWebFragment.runJsMethod("javascript:if(window.onRefresh){onRefresh()}");
        }
    }

    /**
     * Each call creates a new fragment and keeps it, so mCenterDialogWebFragment points to the
     * latest one built.
     */
    @Override
    public CenterDialogWebFragment getFragment() {
        mCenterDialogWebFragment = CommonWebFragment.newInstance(mUrl);
        return mCenterDialogWebFragment;
    }

    /**
     * Only message 607 is handled, by showing the WebView content; other message codes are
     * ignored.
     */
    @Override
    public void handlerServerMessage(Message msg) {
        switch (msg.what) {
            case 607:
                if (mCenterDialogWebFragment != null) {
                    mCenterDialogWebFragment.showWebViewContent();
                }
                break;
        }
    }
}

/*
 * Hosts a web page in an activity whose behaviour is set by query parameters of its URL, and keeps
 * every live instance on one shared static stack. Navigation out of the page goes through
 * CommonWebFragment: same-page loads stay in the WebView, while other links become a delayed
 * NewPageTask. That task opens http(s) URLs in a new instance of this activity and hands other
 * schemes to a resolved system app. An instance started with a back keyword unwinds the stack when
 * finished, down to the newest instance whose URL contains that keyword. Page JavaScript reaches
 * native code through prompt(), routed to the bridge with the activity's handler.
 */
package com.platform.oms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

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

public class LoadingWebActivity extends WebviewLoadingActivity {


    /**
     * Holds instances from onCreate until finish or onDestroy, newest on top. It is shared by all
     * instances, read by matchUrlKeyword, and read by the fragment to decide whether bridge
     * classes get registered.
     */
    private static final Stack<LoadingWebActivity> mActivityStacks = new Stack<>();
    public PageWebFragment mPageWebFragment;
    /**
     * Set from onBackRefresh=true in any case. When set, new pages start for result, so this
     * page's onRefresh runs when they return.
     */
    private boolean mNeedBackRefresh;
    /**
     * Set only from intercept_back=true in exact case; back then walks WebView history first. It
     * is recomputed on each same-page load.
     */
    private boolean mIntercept;

    public String mUrl;
    /**
     * Taken from the starting intent. It is cleared before use in finish, so the repeated finish
     * call on this instance takes the plain path instead of looping.
     */
    private String mBackKeyWord;
    /**
     * Class names separated by '&', registered on the JS bridge by the first instance.
     */
    private String mMethodClassNames;

    private static final String KEY_IS_TRANSLUCENTBAR = "isTranslucentBar";
    private final static String TAG = "LoadingWebActivity";
    private static final String KEY_ON_BACK_REFRESH = "onBackRefresh";
    private static final String KEY_INTERCEPT_BACK = "intercept_back";

    private void finishNoAnim() {
        finish();
    }

    private boolean initStatusbar(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String isTranslucentBar = uri.getQueryParameter(KEY_IS_TRANSLUCENTBAR);
                // A missing parameter gives true; only the value false, in any case, turns it off.
                // Opaque URIs make getQueryParameter throw, which ends in false.
                return !"false".equalsIgnoreCase(isTranslucentBar);
            } catch (Exception e) {
                UCLogUtil.e(TAG, e);
            }
        }
        return false;
    }

    private boolean isInterceptBack(String url) {
        boolean intercept = false;
        try {
            Uri uri = Uri.parse(url);
            // Only the exact lowercase value true enables interception; a parse failure leaves it
            // false.
            intercept = "true".equals(uri.getQueryParameter(KEY_INTERCEPT_BACK));
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        return intercept;
    }

    private boolean isNeedBackRefresh(String url) {
        try {
            Uri uri = Uri.parse(url);
            String onBackRefresh = uri.getQueryParameter(KEY_ON_BACK_REFRESH);
            return "true".equalsIgnoreCase(onBackRefresh);
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        return false;
    }

    private void matchUrlKeyword(List<LoadingWebActivity> deprecatedActivityStack, String keyword) {
        LoadingWebActivity targetActivity = null;
        // Pops from the top until the top URL contains keyword. The first popped instance becomes
        // the target and is finished last; the rest are finished first. Example: for stack
        // [A(.../home), B, C] and keyword home, C is the target, B is deprecated, and A stays
        // shown. With no match, the stack is emptied.
        while (!mActivityStacks.isEmpty() && !mActivityStacks.peek().getLoadUrl().contains(keyword)) {
            if (targetActivity == null) {
                targetActivity = mActivityStacks.pop();
            } else {
                deprecatedActivityStack.add(mActivityStacks.pop());
            }
        }

        for (LoadingWebActivity deprecatedActivity : deprecatedActivityStack) {
            // finishNoAnim calls finish, so a popped instance holding its own back keyword runs
            // its own matching on what remains.
            deprecatedActivity.finishNoAnim();
        }
        if (targetActivity != null) {
            // When the target is the caller, its keyword was already cleared, so this call reaches
            // super.finish.
            targetActivity.finish();
        }
    }

    private void returnToSpecificPage(String keyword, String url) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<LoadingWebActivity> deprecatedActivityStack = new ArrayList<>();
        // A non-empty url opens a new page that carries the keyword instead of unwinding. finish
        // always passes an empty url here.
        if (!TextUtils.isEmpty(url)) {
            if (mPageWebFragment instanceof CommonWebFragment) {
                ((CommonWebFragment)mPageWebFragment).openNewPage(this, url, keyword);
            }
        } else {
            matchUrlKeyword(deprecatedActivityStack, keyword);
        }
    }

    @Override
    public void finish() {
        // With a keyword, finishing is delegated to stack unwinding, which finishes this instance
        // again if it is on top. Otherwise the activity finishes and leaves the shared stack.
        if (!TextUtils.isEmpty(mBackKeyWord)) {
            String keyword = mBackKeyWord;
            mBackKeyWord = "";
            returnToSpecificPage(keyword, "");
        } else {
            super.finish();
            mActivityStacks.remove(this);
        }
    }

    @Override
    public PageWebFragment getFragment() {
        // Builds a new fragment for mUrl on every call and keeps it as the page the other methods
        // talk to.
        mPageWebFragment = CommonWebFragment.newInstance(mUrl);
        return mPageWebFragment;
    }

    @Override
    public String getLoadUrl() {
        return mUrl;
    }

    public void initUrlParam() {
        if (!TextUtils.isEmpty(mUrl)) {
            // All three flags come from the URL query; an empty URL leaves them unchanged.
            mIsNeedRedrawTranslucentBar = initStatusbar(mUrl);
            mNeedBackRefresh = isNeedBackRefresh(mUrl);
            mIntercept = isInterceptBack(mUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only pages started with the back-refresh code trigger the page's onRefresh, whatever the
        // result code.
        if (requestCode == REQUEST_CODE_START_ACTIVITY_BACK_REFRESH) {
            runjsmethodonrefresh();
        }
    }

    public void onBackKeyPress() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mPageWebFragment != null) {
            // With interception on, back steps through WebView history before the fragment or the
            // activity handles it.
            if (mIntercept && mPageWebFragment.getWebView().canGoBack()) {
                mPageWebFragment.getWebView().goBack();
            } else if (!mPageWebFragment.onBackPressed()) {
                onBackKeyPress();
            }
        } else {
            onBackKeyPress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A restored instance is finished at once. mBackKeyWord is still null here, so finish
        // takes the plain path, and the rest of onCreate still runs.
        if (savedInstanceState != null) {
            this.finish();
        }
        mUrl = getIntent().getStringExtra("extra_url");
        mBackKeyWord = getIntent().getStringExtra("back_to_keyword");
        // Flags are parsed before super.onCreate, so they are already set when the base setup
        // runs.
        initUrlParam();
        mMethodClassNames = getIntent().getStringExtra("method_class_names");
        super.onCreate(savedInstanceState);
        mActivityStacks.add(this);
    }

    @Override
    public void onDestroy() {
        if (mActivityHandler != null) {
            // Clears every pending callback and message on the handler that is handed to the JS
            // bridge.
            mActivityHandler.removeCallbacksAndMessages(null);
        }
        mActivityStacks.remove(this);
        super.onDestroy();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if (mPageWebFragment != null) {
            // Calls the page's next() only if the page defines it.
            mPageWebFragment.runJsMethod("javascript:if(window.next){next()}");
        }
    }

    public void runjsmethodonrefresh() {
        if (mPageWebFragment != null) {
            mPageWebFragment.runJsMethod("javascript:if(window.onRefresh){onRefresh()}");
        }
    }

    public static class CommonWebFragment extends PageWebFragment {

        private WebSettings mWebSettings;
        private NewPageTask mNewPageTask;

        private void initjsinterface() {
            LoadingWebActivity hostActivity = (LoadingWebActivity) requireActivity();
            // Registration runs only while exactly one instance is on the shared stack. Without
            // configured names, only JSCommondMethod is injected.
            if (hostActivity.mActivityStacks.size() == 1) {
                if (TextUtils.isEmpty(hostActivity.mMethodClassNames)) {
                    RainbowBridge.getInstance().clazz(JSCommondMethod.class).inject();
                } else {
                    // Example: "a.B&c.D" gives [a.B, c.D, JSCommondMethod], with JSCommondMethod
                    // added only when absent.
                    List<String> module_class_names = new ArrayList<>(Arrays.asList(hostActivity.mMethodClassNames.split("&")));
                    if (!module_class_names.contains(JSCommondMethod.class.getName())) {
                        module_class_names.add(JSCommondMethod.class.getName());
                    }
                    for (String name : module_class_names) {
                        try {
                            Class clazz = Class.forName(name);
                            RainbowBridge.getInstance().clazz(clazz);
                        } catch (Exception e) {
                            UCLogUtil.e(TAG, e);
                        }
                    }

                    NativeMethodInjectHelper.getInstance().inject();
                }
            }
        }

        public static CommonWebFragment newInstance(String url) {
            Bundle bundle = new Bundle();
            bundle.putString(WEB_VIEW_INIT_URL, url);
            CommonWebFragment fragment = new CommonWebFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void customShouldOverrideUrlLoading(WebView view, String url) {
            if (isLoadInCurPage(url)) {
                LoadingWebActivity hostActivity = (LoadingWebActivity) requireActivity();
                // The intercept flag follows the URL now loading in this WebView.
                hostActivity.mIntercept = hostActivity.isInterceptBack(url);
                super.customShouldOverrideUrlLoading(view, url);
            } else {
                // Other URLs leave this WebView and go through a delayed NewPageTask.
                openNewPage(view.getContext(), url);
            }
        }

        @Override
        public WebChromeClient getWebChromeClient() {
            return new JsBridgeWebChromeClient() {
                @Override
                public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    // The prompt is confirmed at once, so no dialog shows and the page's prompt()
                    // returns. The message is then run as a bridge call, and returning true marks
                    // the prompt as handled.
                    result.confirm();
                    UCLogUtil.e(message);
                    LoadingWebActivity hostActivity = (LoadingWebActivity) requireActivity();
                    JsCallJava.newInstance().call(view, hostActivity.mActivityHandler, message);
                    return true;
                }
            };
        }

        @Override
        public void initData() {
            super.initData();
            setKeyInteruptBackKey(false);
        }

        @Override
        public void initView(View rootView) {
            super.initView(rootView);
            mWebSettings = mWebView.getSettings();
            // The page gets no cache and no file or content access.
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebSettings.setAllowFileAccess(false);
            mWebSettings.setAllowContentAccess(false);
            mWebSettings.setAllowFileAccessFromFileURLs(false);
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);
            // Bridge registration runs once the WebView is set up.
            initjsinterface();
        }

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
        }

        public void openNewPage(Context context, String url) {
            if (mNewPageTask != null) {
                // Cancelling any pending task means that, of several calls within 200 ms, only the
                // last one opens a page.
                mFragmentHandler.removeCallbacks(mNewPageTask);
            }
            // The request code follows the host's back-refresh flag. With the back-refresh code,
            // the new page's return triggers onRefresh here.
            if (((LoadingWebActivity) requireActivity()).mNeedBackRefresh) {
                mNewPageTask = new NewPageTask(context, url, REQUEST_CODE_START_ACTIVITY_BACK_REFRESH);
            } else {
                mNewPageTask = new NewPageTask(context, url, REQUEST_CODE_START_ACTIVITY_DEFAULT);
            }
            mFragmentHandler.postDelayed(mNewPageTask, 200);
        }

        /**
         * Works like the two-argument form, but the new page gets keyword as its back keyword, so
         * finishing that page unwinds to the matching instance.
         */
        public void openNewPage(Context context, String url, String keyword) {
            if (mNewPageTask != null) {
                mFragmentHandler.removeCallbacks(mNewPageTask);
            }
            if (((LoadingWebActivity) requireActivity()).mNeedBackRefresh) {
                mNewPageTask = new NewPageTask(context, url, REQUEST_CODE_START_ACTIVITY_BACK_REFRESH, keyword);
            } else {
                mNewPageTask = new NewPageTask(context, url, REQUEST_CODE_START_ACTIVITY_DEFAULT, keyword);
            }
            mFragmentHandler.postDelayed(mNewPageTask, 200);
        }
    }

    public static class NewPageTask implements Runnable {
        private final String mUrl;
        private final Context mContext;
        private String mBackKeyword;
        private final int mRequestCode;

        public NewPageTask(Context context, String url, int requestCode) {
            mUrl = url;
            mContext = context;
            mRequestCode = requestCode;
        }

        public NewPageTask(Context context, String url, int requestCode, String keyword) {
            mUrl = url;
            mContext = context;
            mRequestCode = requestCode;
            mBackKeyword = keyword;
        }

        private void openUrlByBrowser(Uri uri) {
            try {
                // The URL is parsed as an intent: URI, and the result is marked browsable.
                Intent intent = Intent.parseUri(mUrl, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector makes resolution depend on the intent's
                // action and data, not on an explicit target.
                intent.setComponent(null);
                intent.setSelector(null);
                ActivityInfo info = intent.resolveActivityInfo(mContext.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                // The intent starts only if it resolves to an activity of a system app; otherwise
                // nothing opens.
                if (info != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                UCLogUtil.e(TAG, e);
                // If parsing or starting fails, a plain ACTION_VIEW of the same URI is tried,
                // under the same system-app check.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ActivityInfo info = intent.resolveActivityInfo(mContext.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                if (info != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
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
            // The new page starts for result only with the back-refresh code and an Activity
            // context; otherwise it is a plain start.
            if (REQUEST_CODE_START_ACTIVITY_BACK_REFRESH == mRequestCode && mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, mRequestCode);
            } else {
                mContext.startActivity(intent);
            }
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(mUrl)) {
                Uri uri = Uri.parse(mUrl);
                String scheme = uri.getScheme();
                // The scheme match is case-sensitive, and a URL with no scheme takes the browser
                // path.
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    openUrlByWebViewActivity();
                } else {
                    openUrlByBrowser(uri);
                }
            }
        }
    }
}

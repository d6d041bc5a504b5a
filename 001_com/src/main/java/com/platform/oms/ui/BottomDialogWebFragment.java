/*
 * Shows an OAuth authorization web page inside a bottom sheet dialog and reports the outcome to a
 * remote caller through a Messenger. onCreate builds the dialog, reads the arguments in initData,
 * configures the WebView and loads the URL. The dialog is only shown once the page reports a
 * height through the JS bridge or the load fails. JS prompts are passed by JsCallJava to
 * mFragmentHandler, which turns an "authentication" finish event into a success or failure
 * callback and cancels the dialog. Links leaving the current page are opened 200 ms later by
 * NewPageTask, and a dismissal not preceded by an authentication result sends a cancel error
 * before pressing back on the host activity.
 */
package com.platform.oms.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialog;
import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResponse;
import com.platform.oms.oauth.AuthBottomWebDialogActivity;
import com.platform.oms.oauth.R;
import com.platform.oms.oauth.tool.AuthError;
import com.platform.oms.ui.js.JSCommondMethod;
import com.platform.oms.ui.widget.WebErrView;
import com.platform.usercenter.jsbridge.JsBridgeWebChromeClient;
import com.platform.usercenter.jsbridge.JsCallJava;
import com.platform.usercenter.tools.device.UCDeviceTypeFactory;
import com.platform.usercenter.tools.handler.WeakHandler;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The content view is inflated into the bottom sheet dialog in onCreate, and the lint suppression
 * covers the setJavaScriptEnabled(true) call in initView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BottomDialogWebFragment extends Fragment {

    public static final String TAG = "BottomWebFragment";
    /**
     * Query parameter read by isNeedBackRefresh; only the value "true", in any letter case, turns
     * back-refresh on.
     */
    private static final String KEY_ON_BACK_REFRESH = "onBackRefresh";
    /**
     * Request codes handed to NewPageTask; only the back-refresh code, with an Activity context,
     * leads to startActivityForResult, while the default code always uses a plain startActivity.
     */
    private static final int REQUEST_CODE_START_ACTIVITY_DEFAULT = 1101;
    private static final int REQUEST_CODE_START_ACTIVITY_BACK_REFRESH = 1103;

    private OMSOAuthRequest mAuthRequest;
    private NewPageTask mNewPageTask;
    private Messenger mRemoteReqMessenger;
    /**
     * Height in dp last reported by the page; 0 means none has arrived yet, and showDialogLayout
     * then falls back to 433 dp.
     */
    private int mHeight;
    private WebView mWebView;
    private WebErrView mWebErrView;
    private NearBottomSheetDialog mBottomSheetDialog;
    private String mUrl;
    private String mBackKeyWord;
    /**
     * Computed once in initData from the loaded URL and used by both openNewPage overloads to pick
     * the request code.
     */
    private boolean mNeedBackRefresh;
    /**
     * Starts true so any dismissal counts as a user cancel; cleared when an authentication finish
     * event arrives, so handleDismiss does not send a cancel error after a result was already
     * reported.
     */
    private boolean mIsCancelOp = true;

    /**
     * Holds the fragment through a WeakHandler; it receives the messages JsCallJava dispatches
     * from onJsPrompt and runs delayed NewPageTask instances, and onDestroy clears all of them.
     */
    @SuppressLint("HandlerLeak")
    private final WeakHandler<BottomDialogWebFragment> mFragmentHandler = new WeakHandler<BottomDialogWebFragment>(this) {
        @Override
        public void handleMessage(Message msg, BottomDialogWebFragment fragment) {
            UCLogUtil.d(TAG, "handleMessage");
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // finish result sent from the page's JS
                case JSCommondMethod.COMMAND_EVENT_ONFINISH_RESULT:
                    UCLogUtil.d(TAG, "JsCommandMethod.COMMAND_EVENT_ON_FINISH_RESULT");
                    JSCommondMethod.JSFinishEvent finishEvent = (JSCommondMethod.JSFinishEvent) msg.obj;
                    // Events whose eventTag differs from this WebView's hashCode are dropped, as
                    // are events arriving after onDestroy set mWebView to null.
                    if (finishEvent == null || mWebView == null || finishEvent.eventTag != mWebView.hashCode()) {
                        break;
                    }
                    JSCommondMethod.JSFinishEvent.JSFinishOperate operate = finishEvent.operate;
                    if (operate != null && "authentication".equals(operate.operateType)) {
                        mIsCancelOp = false;
                        if (operate.operateSuccess) {
                            onAuthSuccess(operate.operateResult);
                        } else {
                            sendFailMsg(AuthError.ERROR_AUTH_REFUSEE);
                        }
                        // Cancelling fires the dismiss listener, so handleDismiss runs next;
                        // because mIsCancelOp is now false it only presses back instead of sending
                        // a cancel error.
                        mBottomSheetDialog.cancel();
                    }
                    break;
                // page content has been created
                case 607:
                    showWebViewContent();
                    break;
                // page asks for a new web view height
                case 608:
                    UCLogUtil.d(TAG, "webViewHeight:" + msg.arg1);
                    // arg1 is a height in dp; setWebViewHeight converts it to pixels and then
                    // shows the dialog.
                    setWebViewHeight(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /*-------------------------------- Public method -----------------------------*/

    public static BottomDialogWebFragment getInstance(String url, String backKeyword,
                                                      OMSOAuthRequest authRequest,
                                                      Messenger remoteReqMessenger) {
        // The bundle keys must match the ones initData reads back, including their spelling.
        BottomDialogWebFragment fragment = new BottomDialogWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        bundle.putString("back_to_keyword", backKeyword);
        bundle.putParcelable("EXTRA_AUTH_REQUET_ENTITY", authRequest);
        bundle.putParcelable("EXYRA_THIRDPART_HANDLER", remoteReqMessenger);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * retry task when webview loading error
     */
    private void retryLoad(View view) {
        // Reloads the original URL rather than the page that failed, and onPageStarted then
        // restarts the loading indicator.
        mWebView.loadUrl(mUrl);
    }

    /**
     * dismissDialog
     */
    private void dismissDialog() {
        // The field is nulled so later calls do nothing; dismissing still triggers the dismiss
        // listener, and handleDismiss returns early if the fragment is no longer added.
        if (mBottomSheetDialog != null) {
            UCLogUtil.d(TAG, "dismissDialog mBottomSheetDialog");
            mBottomSheetDialog.dismiss();
            mBottomSheetDialog = null;
        }
    }

    /**
     * handle dismiss
     */
    private void handleDismiss(DialogInterface keyEvent) {
        UCLogUtil.d(TAG,"onDismiss isAdded:" + isAdded());
        if(!isAdded()) {
            return;
        }
        // Sends the cancel error only when no authentication result was handled first, then lets
        // the host activity process a back press.
        if (mIsCancelOp) {
            sendFailMsg(AuthError.ERROR_AUTH_CANCEL);
        }
        requireActivity().onBackPressed();
    }

    /**
     * returns to the page matching the back keyword, or finishes the activity
     */
    private void finish() {
        // The keyword is cleared before use, so a second call finishes the activity instead of
        // returning to the same page again.
        if (!TextUtils.isEmpty(mBackKeyWord)) {
            String backKeyword = mBackKeyWord;
            mBackKeyWord = "";
            returnToSpecificPage(backKeyword);
        } else {
            requireActivity().finish();
        }
    }

    private WebChromeClient getWebChromeClient() {
        // Every prompt is confirmed at once so the page's prompt call returns immediately, the
        // message is dispatched to mFragmentHandler, and returning true suppresses the default
        // prompt dialog.
        WebChromeClient mWaWebChromeClient = new JsBridgeWebChromeClient() {

            @Override
            public final boolean onJsPrompt(WebView view, String url, String message,
                                            String defaultValue, JsPromptResult result) {
                UCLogUtil.e(TAG, message);
                result.confirm();
                JsCallJava.newInstance().call(view, mFragmentHandler, message);
                return true;
            }
        };
        return mWaWebChromeClient;
    }

    private void initData() {
        UCLogUtil.d(TAG, "initData");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If there are no arguments every field stays at its default; an empty URL reports a
            // network error and finishes, leaving mNeedBackRefresh false.
            mAuthRequest = bundle.getParcelable("EXTRA_AUTH_REQUET_ENTITY");
            mRemoteReqMessenger = bundle.getParcelable("EXYRA_THIRDPART_HANDLER");
            mBackKeyWord = bundle.getString("back_to_keyword");
            mUrl = bundle.getString("extra_url", "");
            if (TextUtils.isEmpty(mUrl)) {
                UCLogUtil.e(TAG, "url is null");
                sendFailMsg(AuthError.ERROR_AUTH_NETWORK);
                finish();
                return;
            }
            mNeedBackRefresh = isNeedBackRefresh();
        }
    }

    private void initView(View view) {
        mWebView = view.findViewById(R.id.webview);
        mWebErrView = view.findViewById(R.id.webview_status);
        mWebErrView.setOnClickListener(v -> retryLoad(v));
        // Scrolling chrome is removed and the background made transparent so only the page content
        // fills the sheet.
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(mWebClient);
        mWebView.setWebChromeClient(getWebChromeClient());
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings setting = mWebView.getSettings();
        setting.setNeedInitialFocus(false);
        setting.setAllowContentAccess(false);
        setting.setAllowFileAccess(false);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);

        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setLoadsImagesAutomatically(true);
        setting.setJavaScriptEnabled(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);

        String userAgentString = UserAgentString.getUserAgentString(requireActivity());
        // The app's string is appended to the platform default, so the server receives both parts
        // in one header.
        setting.setUserAgentString(setting.getUserAgentString() + userAgentString);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        // Text zoom is fixed at 100 percent, so the system font scale does not change the page
        // layout.
        setting.setTextZoom(100);
    }

    private boolean isNeedBackRefresh() {
        try {
            // For example, a URL ending in ?onBackRefresh=TRUE yields true, while a missing
            // parameter gives null and therefore false.
            Uri uri = Uri.parse(mUrl);
            String backRefresh = uri.getQueryParameter(KEY_ON_BACK_REFRESH);
            return "true".equalsIgnoreCase(backRefresh);
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
            return false;
        }
    }

    /**
     * An empty result is reported as a failure instead of being parsed; mAuthRequest must be
     * non-null here because its responseType is read.
     */
    private void onAuthSuccess(String resultStr) {
        if (TextUtils.isEmpty(resultStr)) {
            sendFailMsg(AuthError.ERROR_AUTH_EMPTY_OPERATERESULT);
            return;
        }
        // responseType "code" sends a code result; any other value, including null, sends a token
        // result, both tagged with the request tag so the caller can match them.
        if (TextUtils.equals("code", mAuthRequest.responseType)) {
            OMSOAuthResponse.OMSAuthCodeResult codeResult = OMSOAuthResponse.OMSAuthCodeResult.fromJson(resultStr);
            OMSOAuthResponse.sendAuthSuccessCallback(codeResult, OMSOAuthRequest.getRequestTag(mAuthRequest), mRemoteReqMessenger);
            UCLogUtil.d(TAG, "onAuthSuccess OMSAuthCodeResult");
        } else {
            OMSOAuthResponse.OMSAuthTokenResult tokenResult = OMSOAuthResponse.OMSAuthTokenResult.fromJson(resultStr);
            OMSOAuthResponse.sendAuthSuccessCallback(tokenResult, OMSOAuthRequest.getRequestTag(mAuthRequest), mRemoteReqMessenger);
            UCLogUtil.d(TAG, "onAuthSuccess OMSAuthTokenResult");
        }
    }

    /**
     * Assigned to the WebView in initView; because it is a field initializer it exists before
     * onCreate runs.
     */
    private final WebViewClient mWebClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            UCLogUtil.d(TAG, "onPageFinished");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            UCLogUtil.d(TAG, "onPageStarted");
            // Runs on every page start, including retries from the error view, so the indicator
            // restarts each time.
            mWebErrView.startLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            UCLogUtil.d(TAG, "onReceivedError");
            // Network errors and SSL errors both go through loadError, so the dialog appears
            // showing the error view.
            loadError();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            UCLogUtil.d(TAG, "onReceivedSslError");
            loadError();
            // Cancelling the handler refuses the certificate and stops that load instead of
            // proceeding.
            handler.cancel();
        }

        // Shows the dialog first so the error view is visible even when the page never reported a
        // height; the WebView is hidden and the error view ends its loading state with a failure.
        private void loadError() {
            if (mWebView != null) {
                showDialogLayout();
                mWebView.stopLoading();
                mWebView.setVisibility(View.GONE);
                mWebErrView.endLoading(false);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            UCLogUtil.d(TAG, "shouldOverrideUrlLoading");
            // Always returns true, so the WebView never follows a link by itself: links marked
            // LoadInCurrentPage=true are reloaded in this view and all others go to openNewPage.
            if (isLoadInCurPage(url)) {
                view.loadUrl(url);
            } else {
                openNewPage(view.getContext(), url);
            }

            return true;
        }
    };

    public boolean isLoadInCurPage(String href) {
        // A plain, case-sensitive substring check anywhere in the URL, so a query value or
        // fragment containing the text also matches.
        return !TextUtils.isEmpty(href) && href.contains("LoadInCurrentPage=true");
    }

    private void openNewPage(Context context, String url) {
        // Pending tasks are removed before posting a new one, so among several links clicked
        // within 200 ms only the last opens.
        if (mNewPageTask != null) {
            mFragmentHandler.removeCallbacks(mNewPageTask);
        }
        if (mNeedBackRefresh) {
            mNewPageTask = new NewPageTask(context, url, REQUEST_CODE_START_ACTIVITY_BACK_REFRESH);
        } else {
            mNewPageTask = new NewPageTask(context, url, REQUEST_CODE_START_ACTIVITY_DEFAULT);
        }
        mFragmentHandler.postDelayed(mNewPageTask, 200);
    }

    /**
     * Same debounce as the two-argument overload, but the task also carries the keyword that the
     * opened page receives as back_to_keyword.
     */
    private void openNewPage(Context context, String url, String backToKeyword) {
        if (mNewPageTask != null) {
            mFragmentHandler.removeCallbacks(mNewPageTask);
        }
        if (mNeedBackRefresh) {
            mNewPageTask = new NewPageTask(context, url, REQUEST_CODE_START_ACTIVITY_BACK_REFRESH, backToKeyword);

        } else {
            mNewPageTask = new NewPageTask(context, url, REQUEST_CODE_START_ACTIVITY_DEFAULT, backToKeyword);

        }
        mFragmentHandler.postDelayed(mNewPageTask, 200);
    }

    /**
     * return to specific page
     */
    private void returnToSpecificPage(String backToKeyword) {
        if (TextUtils.isEmpty(backToKeyword)) {
            return;
        }
        List<AuthBottomWebDialogActivity> removeList = new ArrayList<>();
        if (!TextUtils.isEmpty(mUrl)) {
            // With a non-empty URL the current URL is reopened through openNewPage carrying the
            // keyword, rather than popping activities here.
            openNewPage(requireContext(), mUrl, backToKeyword);
        } else {
            AuthBottomWebDialogActivity webActivity = null;
            while (!mUrl.contains(backToKeyword)
                    && !((AuthBottomWebDialogActivity) requireActivity()).mActivityStacks.isEmpty()) {
                if (webActivity == null) {
                    webActivity = ((AuthBottomWebDialogActivity) requireActivity()).mActivityStacks.pop();
                } else {
                    removeList.add(((AuthBottomWebDialogActivity) requireActivity()).mActivityStacks.pop());
                }
            }
            for (AuthBottomWebDialogActivity activity : removeList) {
                activity.finish();
            }
            if (webActivity != null) {
                webActivity.finish();
            }
        }
    }

    private void sendFailMsg(AuthError error) {
        // Without an auth request nothing is sent and only the log line runs; the request tag lets
        // the remote side match the failure to its request.
        if (mAuthRequest != null) {
            OMSOAuthResponse.sendAuthFailCallback(error.getErrorCode(), error.getErrorMessage(), OMSOAuthRequest.getRequestTag(mAuthRequest), mRemoteReqMessenger);
        }
        UCLogUtil.d(TAG, "sendFailMsg");
    }

    private void setWebViewHeight(int height) {
        mHeight = height;
        ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
        // For example, 300 dp on a screen with density 3 gives 900 pixels for the WebView height.
        layoutParams.height = DisplayUtil.dp2px(requireContext(), mHeight);
        if (UCDeviceTypeFactory.isTv(requireContext())) {
            // On TV the sheet width is 40 percent of the display width, for example 768 pixels on
            // a 1920-pixel display.
            mBottomSheetDialog.setWidth((int) (requireActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.4));
        }
        // A successful height report hides the error view and shows the WebView before the dialog
        // is displayed.
        mWebErrView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mWebErrView.endLoading(true);
        showDialogLayout();
    }

    private void showDialogLayout() {
        UCLogUtil.d(TAG, "showDialogLayout");

        // Does nothing once the fragment is detached, since requireContext would throw.
        if (!isAdded())
            return;

        if (mHeight == 0) {
            UCLogUtil.d(TAG, "mHeight == 0");
            ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
            layoutParams.height = DisplayUtil.dp2px(requireContext(), 433);
        }
        // Showing only when not already showing lets repeated height reports resize the view
        // without showing the dialog again.
        if (mBottomSheetDialog != null && !mBottomSheetDialog.isShowing()) {
            UCLogUtil.d(TAG, "showDialogLayout show");
            mBottomSheetDialog.hideDragView();
            mBottomSheetDialog.show();
        }

    }

    private void showWebViewContent() {
        UCLogUtil.d(TAG, "showWebViewContent");
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UCLogUtil.d(TAG, "onCreate");
        // TV devices get the dark dialog style; all other devices use the default bottom sheet
        // style.
        if (UCDeviceTypeFactory.isTv(requireContext())) {
            mBottomSheetDialog = new NearBottomSheetDialog(requireActivity(), R.style.DarkBottomSheetDialog);
        } else {
            mBottomSheetDialog = new NearBottomSheetDialog(requireActivity(), R.style.NXExtendDefaultBottomSheetDialog);
        }
        // The back key can cancel the sheet but outside taps cannot, and dragging is off so the
        // sheet cannot be swiped away.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getBehavior().setDraggable(false);
        // The listener runs for every dismissal, whether from cancel, back key or dismissDialog.
        mBottomSheetDialog.setOnDismissListener(di -> handleDismiss(di));
        View view = getLayoutInflater().inflate(R.layout.auth_bottom_dialog_webview_fragment, null);
        mBottomSheetDialog.setContentView(view);
        if (UCDeviceTypeFactory.isTv(requireContext())) {
            // On TV the grandparent of the content view, a container provided by the dialog, gets
            // a solid background color from resources.
            ViewParent parent = view.getParent().getParent();
            if (parent instanceof View) {
                ((View) parent).setBackground(new ColorDrawable(Color.parseColor(getString(R.color.auth_color_404040))));//设置父级的颜色
            }
        }
        // initData must run before loadUrl, which needs mUrl, and initView must run first so that
        // mWebView exists.
        initData();
        initView(view);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onDestroy() {
        UCLogUtil.d(TAG, "onDestroy");
        mWebErrView.onDestroy();
        // Pending messages and NewPageTask posts are removed before the WebView is destroyed, so
        // none of them runs against a destroyed view.
        mFragmentHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.removeAllViews();
            // The view is detached from its parent before destroy, then the dialog is dismissed
            // last.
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
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebErrView.onPause();
        UCLogUtil.d(TAG, "onPause");
        if (mWebView != null) {
            // Pause and resume are passed on to the WebView so its page processing follows the
            // fragment lifecycle.
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebErrView.onResume();
        UCLogUtil.d(TAG, "onResume");
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /*-------------------------------- inner class -----------------------------*/


    public static class NewPageTask implements Runnable {
        /**
         * Static, holding only a weak reference to the context, so a pending task does not keep
         * the fragment or a finished activity alive.
         */
        private final String mUrl;
        private final WeakReference<Context> mContextRef;
        private final int mRequestCode;
        private final String mBackKeyword;

        public NewPageTask(Context context, String url, int requestCode) {
            this(context, url, requestCode, null);
        }

        public NewPageTask(Context context, String url, int requestCode, String backToKeyword) {
            mUrl = url;
            mContextRef = new WeakReference<>(context);
            mRequestCode = requestCode;
            mBackKeyword = backToKeyword;
        }

        @Override
        public void run() {
            Context context = mContextRef.get();
            // If the context was collected during the 200 ms delay the task silently does nothing,
            // and the same happens for an empty URL.
            if (context == null) {
                return;
            }
            if (!TextUtils.isEmpty(mUrl)) {
                Uri uri = Uri.parse(mUrl);
                String scheme = uri.getScheme();
                // getScheme keeps the case as written, so only lowercase http or https opens the
                // web activity; for example, "HTTP" goes to the browser path.
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    openUrlByWebViewActivity(context);
                } else {
                    openUrlByBrowser(uri, context);
                }
            }
        }

        private void openUrlByBrowser(Uri uri, Context context) {
            try {
                // Component and selector are cleared and the BROWSABLE category is added, so
                // resolution goes through browsable intent filters rather than a component named
                // in the URI.
                Intent intent = Intent.parseUri(mUrl, Intent.URI_INTENT_SCHEME);

                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // only start the intent when a system app handles it
                ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                // When no activity resolves, nothing starts and no error is reported.
                if (info != null) {
                    if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                        context.startActivity(intent);
                    }
                }
            } catch (Exception ex) {
                // fall back to a plain VIEW intent for the uri
                UCLogUtil.e(TAG, ex);
                // Any exception in the try block, whether from parsing or from starting the
                // activity, falls back to a plain VIEW intent with the same system-app check.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                ActivityInfo info = browserIntent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                if (info != null) {
                    if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                        context.startActivity(browserIntent);
                    }
                }
            }
        }

        private void openUrlByWebViewActivity(Context context) {
            // The extra keys match those the fragment reads in initData, and the keyword is added
            // only when present.
            Intent intent = new Intent(context, LoadingWebActivity.class);
            intent.putExtra("extra_url", mUrl);
            if (!TextUtils.isEmpty(mBackKeyword)) {
                intent.putExtra("back_to_keyword", mBackKeyword);
            }
            // A result is requested only for back-refresh tasks with an Activity context;
            // otherwise the page is started without a request code.
            if (REQUEST_CODE_START_ACTIVITY_BACK_REFRESH == mRequestCode && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE_START_ACTIVITY_BACK_REFRESH);
            } else {
                context.startActivity(intent);
            }
        }
    }

}

/*
 * Runs a payment checkout inside a bottom-sheet dialog that hosts two WebViews supplied by the
 * PayActivity context: a cash page and a third-party payment page. Showing the cash page needs two
 * independent successes, a user-info update through the "PayProvider" service and a page-load
 * callback from the JsBridge. Both record flags in the shared arguments Bundle, and whichever
 * arrives second reveals the page, but only while the MSG_TIMEOUT message armed by showLoadingPage
 * is still pending. URL loads in either WebView are routed through the shouldOverride methods,
 * which either let the WebView load, open an external app through an Intent, or push a URL to the
 * other WebView. Errors end on an error page with a retry button and a statistics report.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.panel.COUIBottomSheetDialog;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.ToastUtil;
import com.nearme.instant.oms.pay.PayActivity;
import com.support.panel.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.brivirel.bridge.Response;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.common.utils.FoldScreenUtil;
import org.brivirel.common.utils.GridUtil;
import org.brivirel.common.utils.ThreadUtils;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;

/**
 * The context passed in must be a PayActivity, since nearly every method casts it to that type;
 * the dialog borrows its WebView holders and reports results back through it.
 */
public class CashDialog extends COUIBottomSheetDialog {
    public static final String TAG = "CashDialog";
    public final static String KEY_USER_INFO_UPDATE = "isUserInfoUpdate";
    public final static String KEY_LOAD_CASH_SUCCESS = "isLoadCashPageSuccess";
    public final static String KEY_REPORT_JS_ERROR = "isReportJsError";

    /**
     * the category is not set.
     */
    public static final int CATEGORY_NONE = 0;
    /**
     * the category of load userInfo.
     */
    public static final int CATEGORY_USER_INFO = 1;
    public static final int CATEGORY_LOAD = 2;
    public static final int CATEGORY_PAY = 3;
    public static final int CATEGORY_UNKNOWN = 4;

    public static final int MSG_TIMEOUT = 1;
    public static final float PANEL_HEIGHT_398 = 398.0f;
    public static final float WIDTH_RATIO = 1.15f;
    public static final float PANEL_WIDTH_RATIO_PAN = 0.76099426f;
    public static final float PANEL_WIDTH_RATIO_FOLD = 0.81893003f;
    public static final float DIMEN_360 = 360.0f;
    public static final float DIMEN_414 = 414.0f;
    public static final float DIMEN_523 = 523.0f;
    public static final float DIMEN_398 = 398.0f;
    public static final float DIMEN_486 = 486.0f;
    public static final Pattern URL_SCHEME_PATTERN =
            Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");
    public final Bundle arguments;
    public ViewGroup rootView;
    public WebView cashWebView;
    public WebView thirdWebView;
    public WebViewHolder cashHolder;
    public WebViewHolder thirdHolder;
    public LinearLayout progressBar;
    public TextView closeButton;
    public ViewGroup errorPage;
    public TextView retryButton;
    /**
     * Holds the failure (code and content) of the most recent user-info or page-load error.
     * Together with loadCategory it decides the text showErrorPage builds; a null value there is
     * read as a timeout.
     */
    public Response loadResponse;

    public static String WXPAY_TYPE = "wxpay";
    public static String ALIPAY_TYPE = "alipay";
    public static String KEY_PAYMENT_CODE = "paymentCode";
    // 当前异常发生在哪个环节
    public int loadCategory = CATEGORY_NONE;
    /**
     * Delay in milliseconds between showLoadingPage arming MSG_TIMEOUT and the error page
     * appearing, unless showCashPage or showErrorPage removes the message first.
     */
    public Long timeoutMillis = 5000L;

    /**
     * Runs on the main looper, so the timeout opens the error page on the UI thread. The success
     * paths also read whether MSG_TIMEOUT is still queued to tell whether the wait has already
     * expired.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIMEOUT) {
                showErrorPage();
            }
        }
    };

    public final Context context;

    /**
     * Builds the whole UI right away through initDialog, so the arguments Bundle must already hold
     * its flags and session values when the dialog is constructed.
     */
    public CashDialog(@NonNull Context context, Bundle arguments) {
        super(context, R.style.DefaultBottomSheetDialog);
        this.context = context;
        this.arguments = arguments;
        initDialog();
    }


    /**
     * Arms the isPullPayByClick flag before loading, because launchThirdPartyPayment refuses to
     * open an app unless this flag is set and then clears it. That allows one app launch per page
     * loaded this way.
     */
    public final void loadThirdPartyUrl(String url) {
        arguments.putBoolean("isPullPayByClick", true);
        thirdWebView.loadUrl(url);
    }

    /**
     * Opens the external app named by a non-web URL caught in the cash WebView. If the activity
     * window's decor view is not visible, it returns without launching and without reporting.
     */
    public final void startPaymentIntent(String url, WebView mWebview) {
        try {
            if (((Activity) context).getWindow().getDecorView().getVisibility()
                    != View.VISIBLE){
                LogUtility.w(TAG,"payActivity is in back end");
                return;
            }
            // Parsing with URI_INTENT_SCHEME accepts both intent: URIs and plain custom-scheme
            // URIs. A malformed URI throws into the catch block below.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
             // Adding the browsable category and clearing the component and selector means the
             // Intent can only resolve through normal matching against activities that accept
             // browsable links, never through an explicit target carried in the URI.
             intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            mWebview.getContext().startActivity(intent);
            ((PayActivity) context).setHasPullUpPay(true);
            // For URLs containing "weixin", the payment code is recorded and the cash URL is
            // reloaded with the updated arguments. The cash WebView is then hidden while the other
            // app is in front.
            if (url.contains("weixin")) {
                arguments.putString(KEY_PAYMENT_CODE, WXPAY_TYPE);
                ((PayActivity) context).loadCashUrl(cashWebView, arguments);
                cashWebView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure, such as no app handling the Intent, reloads the cash page, clears the
            // pull-up flag, shows a toast, reports the error, and sends code 201 back through the
            // activity.
            reloadPage();
            ((PayActivity) context).setHasPullUpPay(false);
            ToastUtil.showLongToast(context,
                    context.getString(com.nearme.instant.oms.R.string.Application_not_intalled));
            reportError("app not install","pull_third_party_payment");
            ((PayActivity) context).postCallbackToInterface(true,
                    201, "app not install", true);
            LogUtility.w(TAG, "app not install");
        }
    }

    /**
     * Restarts the checkout: it asks for a user-info update (skipped once it has succeeded),
     * reloads the cash URL, and shows the loading page, which arms a new timeout.
     */
    public void reloadPage() {
        if (handler == null || cashWebView == null || progressBar == null || errorPage == null) {
            LogUtility.w(TAG, "mHandler==null || mWebview==null || mProgressBar==null || "
                    + "mErrorPage == null");
            return;
        }
        // Off the main thread, the same method is reposted to the cash WebView's UI queue, so the
        // WebView and view calls only ever run on the main thread.
        if (ThreadUtils.isInMainThread()) {
            requestUserInfoUpdate();
            ((PayActivity) context).loadCashUrl(cashWebView, arguments);
            showLoadingPage();
        } else {
            // The null guards at the top return early when initDialog stopped before the views
            // were found, so a repost never touches missing views.
            cashWebView.post(() -> {
                reloadPage();
            });
        }
    }

    /**
     * Serves some scripts, styles and images from the app's bundled assets instead of the network.
     * It returns null, which lets the WebView fetch normally, for any other URL or when the asset
     * cannot be opened.
     */
    public final WebResourceResponse loadAssetResponse(String url) {
        String assetUrl = "";
        // Only these exact URLs and these two prefixes are served locally; every other request
        // falls through to the final return null.
        if (url.equals("https://fingerprint.example/di/WebFingerprint.js")
                || url.equals("https://rum.example/1.0.0/cloud-observation-rum.global.prod.js")
                || url.equals("https://static.example/otrack/otrack-mininal-latest.min.js")
                || url.startsWith("https://open.pay.example/quick-pay-h5/v1/assets")
                || url.startsWith("https://storage.example/fspay-public-cn/pay/channel-logo/")) {
            try {
                // The asset name is the last path segment. For example, a URL ending in
                // "/assets/index.css" becomes "assets/index.css", whose extension "css" maps to
                // "text/css".
                String[] splitUrl = url.split("/");
                assetUrl = "assets/" + splitUrl[splitUrl.length - 1];
                String[] splitType = assetUrl.split("\\.");
                String type = getMimeType(splitType[splitType.length - 1]);
                // The opened stream is handed to the WebResourceResponse, which the WebView reads
                // from, so it is not closed here.
                InputStream input = context.getAssets().open(assetUrl);
                return new WebResourceResponse(type, "UTF-8", input);
            } catch (Exception e) {
                LogUtility.w(TAG, assetUrl + " is not exist in asset");
                return null;
            }
        }
        return null;
    }

    /**
     * Reports at most one failed .js or .css load under the activity's cashUrlPrefix for each
     * arguments Bundle. Later failures, other file types and other hosts are ignored.
     */
    public final void reportResourceError(int errorCode, String errorMessage, String url) {
        boolean isReportJsError = arguments.getBoolean(KEY_REPORT_JS_ERROR);
        if (url == null) {
            LogUtility.w(TAG, "reportJsAndCssLoadError , url = null");
            return;
        }
        if (!url.startsWith(((PayActivity) context).cashUrlPrefix)) {
            return;
        }
        if (!url.endsWith(".js") && !url.endsWith(".css")) {
            return;
        }

        // KEY_REPORT_JS_ERROR is set before reporting, so only the first qualifying failure is
        // sent even if many resources fail together.
        if (isReportJsError) {
            return;
        }
        arguments.putBoolean(KEY_REPORT_JS_ERROR, true);
        String paymentCode = arguments.getString(KEY_PAYMENT_CODE);
        // An empty or missing paymentCode means no payment app has been opened yet, so the failure
        // is filed under the cash-page stage.
        String errorStage = TextUtils.isEmpty(paymentCode) ? "pull_cash"
                : "pull_third_party_payment";
        String errorMessages = "load resource errorCode : " + errorCode
                + " , errorMessage : " + errorMessage
                + " , url : " + url;
        reportError(errorMessages, errorStage);
    }

    /**
     * Routes navigations in the third-party WebView. A true return cancels the WebView's own load,
     * and false lets it load. The follow-up work is queued on Executors.ui() rather than run
     * inside the callback.
     */
    public final boolean shouldOverrideThirdUrl(WebView mWebview, String url) {
        boolean shouldOverride = false;
        // An empty URL is swallowed by returning true, so nothing loads.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (URL_SCHEME_PATTERN.matcher(url).matches()) {
            // This landing page is still allowed to load (shouldOverride stays false); the
            // activity is only told to show its result page.
            if (url.startsWith("https://mclient.alipay.com/h5pay/landing/index"
                    + ".html")) {
                Executors.ui().execute(() -> onAlipayLanding());
            } else if (url.startsWith(((PayActivity) context).getBaseUrl())) {
                // A URL under the activity's base URL is not loaded here. The cash page's own
                // payment call is triggered instead.
                Executors.ui().execute(() -> triggerJsPayment());
                shouldOverride = true;
            }
        } else {
            // 检测对应app是否安装，安装则调起，否则Toast提示
            Executors.ui().execute(() -> launchThirdPartyPayment(url, mWebview));
            shouldOverride = true;
        }
        return shouldOverride;
    }

    /**
     * Routes navigations in the cash WebView. Web URLs load normally except the one gateway
     * prefix, which is moved to the third-party WebView. Any non-web scheme is opened as an app
     * Intent.
     */
    public final boolean shouldOverrideCashUrl(WebView mWebview, String url) {
        boolean shouldOverride = false;
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (URL_SCHEME_PATTERN.matcher(url).matches()) {
            // This gateway page loads in thirdWebView, which also arms isPullPayByClick for the
            // app launch that the page may request next.
            if (url.startsWith("https://openapi.alipay.com/gateway.do")) {
                // 加载支付宝H5页面，直接加载到第三方HtmlWebView中
                Executors.ui().execute(() -> loadThirdPartyUrl(url));
                shouldOverride = true;
            }
        } else {
            // 接口调起微信支付，直接采用Intent调起
            Executors.ui().execute(() -> startPaymentIntent(url, mWebview));
            shouldOverride = true;
        }
        return shouldOverride;
    }

    /**
     * Maps a file extension to a MIME type. Anything other than png, html or css, including an
     * empty string, is treated as JavaScript.
     */
    public final String getMimeType(String s) {
        switch (s) {
            case "png":
                return "image/png";
            case "html":
                return "text/html";
            case "css":
                return "text/css";
            default:
                return "text/javascript";
        }
    }

    /**
     * Hides the WebView and progress bar, reports the failure, and shows the error page with a
     * short code of the form "(category-code)". For example, a page-load failure with category 2
     * and code 500 shows the load_error text followed by "(2-500)".
     */
    @SuppressLint("SetTextI18n")
    public final void showErrorPage() {
        if (handler == null || progressBar == null || errorPage == null || cashWebView == null) {
            LogUtility.w(TAG, "mHandler == null || mProgressBar == null || mErrorPage == null "
                    + "||mWebview==null");
            return;
        }
        // The load is stopped so that a late callback from the page cannot reveal the cash page
        // behind the error page.
        cashWebView.setVisibility(View.GONE);
        cashWebView.stopLoading();
        progressBar.setVisibility(View.GONE);
        TextView resultReason = errorPage.findViewById(com.nearme.instant.oms.R.id.error_reason);
        String methodType = "pull_cash";
        // A null loadResponse means this call came from the timeout message, not from a reported
        // failure.
        if (loadResponse != null) {
            String errorItem1 = "";
            if (loadCategory == CATEGORY_USER_INFO) {
                methodType = "update_user_info";
                errorItem1 = "update user info error,code = " + loadResponse.getCode()
                        + ",message = " + loadResponse.getContent();
            } else {
                errorItem1 = "load url error,category = " + loadCategory
                        + ",code = " + loadResponse.getCode() + ",message = "
                        + loadResponse.getContent();
            }
            reportError(errorItem1, methodType);
            String errorItem2 = context.getString(com.nearme.instant.oms.R.string.load_error)
                    + "(" + loadCategory + "-" + loadResponse.getCode() + ")";
            resultReason.setText(errorItem2);
        } else {
            // A timeout is reported and shown with the fixed code 204, paired with whatever
            // category is current (normally CATEGORY_NONE, which gives "(0-204)").
            String errorItem1 = "time out,code = 204,message = time_out";
            reportError(errorItem1, methodType);
            String errorAssistItem2 = context.getString(com.nearme.instant.oms.R.string.load_error)
                    + "(" + loadCategory + "-204)";
            resultReason.setText(errorAssistItem2);

        }
        // Clearing the error state means the next failure or timeout starts fresh. Removing
        // MSG_TIMEOUT stops a pending timeout from running this method a second time.
        loadResponse = null;
        loadCategory = CATEGORY_NONE;
        errorPage.setVisibility(View.VISIBLE);
        handler.removeMessages(MSG_TIMEOUT);
    }


    /**
     * Shows only the progress bar and restarts the timeout. Any earlier MSG_TIMEOUT is removed
     * first, so at most one is ever pending.
     */
    public void showLoadingPage() {
        if (handler == null || cashWebView == null || progressBar == null || errorPage == null) {
            LogUtility.w(TAG, "mHandler == null || mWebview == null || mProgressBar==null || "
                    + "mErrorPage == null");
            return;
        }
        handler.removeMessages(MSG_TIMEOUT);
        Message message = Message.obtain();
        message.what = MSG_TIMEOUT;
        handler.sendMessageDelayed(message, timeoutMillis);
        // The WebView stays hidden while loading; only showCashPage makes it visible.
        cashWebView.setVisibility(View.GONE);
        errorPage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Reveals the loaded cash WebView and cancels the timeout. It is reached from the success
     * callbacks, or directly when both success flags are already set.
     */
    public final void showCashPage() {
        if (handler == null || progressBar == null || errorPage == null || cashWebView == null) {
            LogUtility.w(TAG, "mHandler == null || mProgressBar == null || mErrorPage == null "
                    + "||mWebview==null");
            return;
        }
        // While isFirstEnterCash is true in the arguments, each call records this statistics event
        // with the package name and pay session id.
        if (arguments.getBoolean("isFirstEnterCash")) {
            StatisticsProvider provider = (StatisticsProvider) ProviderManager.getDefault().
                    getProvider(
                            "statistics");
            String pkgName = arguments.getString("pkgName");
            String paySessionId = arguments.getString("pay_session_id");
            HashMap<String, String> attributes = new HashMap<String, String>();
            attributes.put("pay_package_name", pkgName);
            attributes.put("pay_session_id", paySessionId);
            provider.statisEvent3(
                    pkgName,
                    "2016",
                    "1001",
                    attributes
            );
        }
        // Removing the timeout here is what the success paths later check: once the page is shown,
        // hasMessages(MSG_TIMEOUT) is false.
        handler.removeMessages(MSG_TIMEOUT);
        progressBar.setVisibility(View.GONE);
        errorPage.setVisibility(View.GONE);
        cashWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a user-info update through the "PayProvider" service, but only while
     * KEY_USER_INFO_UPDATE is false. After one success, later reloads skip it.
     */
    public void requestUserInfoUpdate() {
        String token = arguments.getString("token");
        String detailCode = arguments.getString("detailCode");
        String ouid = arguments.getString("ouid");
        if (!arguments.getBoolean(KEY_USER_INFO_UPDATE, false)) {
            // 更新一次UserInfo
            PaymentProvider.PaymentCallback callback = new PaymentProvider.PaymentCallback() {
                @Override
                public void onSuccess() {
                    // Success sets the flag, then shows the page only if the page load already
                    // succeeded and the timeout has not yet fired. Otherwise onLoadSuccess will
                    // show it later.
                    Executors.ui().execute(() -> {
                        arguments.putBoolean(KEY_USER_INFO_UPDATE, true);
                        if (arguments.getBoolean(KEY_LOAD_CASH_SUCCESS, false)) {
                            // A missing MSG_TIMEOUT means showErrorPage already ran or the page is
                            // already shown, so the success is ignored rather than replacing that
                            // state.
                            if (!handler.hasMessages(MSG_TIMEOUT)) {
                                // 已超时
                                LogUtility.w(TAG, "timeout,can not enter successPage");
                                return;
                            }
                            showCashPage();
                        }
                    });
                }

                @Override
                public void onResult(Response response) {
                    LogUtility.w(TAG, "update userInfo fail");
                    // Any onResult is treated as a failure: the response is stored with
                    // CATEGORY_USER_INFO, so showErrorPage reports it under the update_user_info
                    // stage.
                    Executors.ui().execute(() -> {
                        loadResponse = response;
                        loadCategory = CATEGORY_USER_INFO;
                        showErrorPage();
                    });
                }
            };
            PaymentProvider payService = (PaymentProvider) ProviderManager.getDefault()
                    .getProvider("PayProvider");
            payService.startPayment(token, detailCode, ouid, callback);

        }
    }
    /**
     * @param errorName  error conditions described
     * @param errorStage different error conditions can be subdivided into different error stages
     */
    public final void reportError(String errorName, String errorStage) {
        // Logs the error and sends it as a statistics event, tagged with the package name and pay
        // session id taken from the arguments.
        LogUtility.w(TAG, "errorReport ---> errorName : " + errorName + " , errorStage : "
                + errorStage);
        StatisticsProvider provider = (StatisticsProvider) ProviderManager.getDefault().getProvider(
                "statistics");
        HashMap<String, String> attributes = new HashMap<String, String>();
        String pkgName = arguments.getString("pkgName");
        String paySessionId = arguments.getString("pay_session_id");
        attributes.put("pay_package_name", pkgName);
        attributes.put("pay_session_id", paySessionId);
        attributes.put("error_name", errorName);
        attributes.put("error_stage", errorStage);
        provider.statisEvent3(pkgName,
                "2016",
                "1100",
                attributes
        );
    }

    /**
     * Inflates the layout, takes both WebViews from the activity's holders, and attaches the cash
     * one to this dialog. It then wires the close and retry buttons, sets up the WebViews, sizes
     * the panel, and makes the sheet non-draggable and not cancelable by an outside touch.
     */
    @SuppressLint({"MissingInflatedId", "ResourceType"})
    public void initDialog() {

        setContentView(com.nearme.instant.oms.R.layout.cash_dialog);
        rootView = (ViewGroup) findViewById(com.nearme.instant.oms.R.id.cash_dialog);
        // Returning here leaves the WebView and view fields null. The null guards in the
        // page-switching methods rely on this, and setupWebViews never runs.
        if (rootView == null) {
            LogUtility.w(TAG, "initDialog: rootView is null");
            return;
        }
        thirdHolder = ((PayActivity) context).getThirdWebHelper();
        thirdWebView = thirdHolder.getWebView();
        cashHolder = ((PayActivity) context).getCashWebHelper();
        cashWebView = cashHolder.getWebView();
        cashHolder.attachToParent(rootView);
        progressBar = (LinearLayout) findViewById(com.nearme.instant.oms.R.id.progressBar);
        errorPage = (ViewGroup) findViewById(com.nearme.instant.oms.R.id.error_page);
        retryButton = findViewById(com.nearme.instant.oms.R.id.retry_button);
        closeButton = (TextView) findViewById(com.nearme.instant.oms.R.id.left_closeBtn);
        // Closing reports code 200 "user close" to the activity and then finishes it, which also
        // ends this dialog.
        closeButton.setOnClickListener(v -> {
            ((PayActivity) context).postCallbackToInterface(true,
                    200, "user close", false);
            ((PayActivity) context).finish();
        });
        // 错误页，点击刷新加载
        retryButton.setOnClickListener((v) -> {
            reloadPage();
        });
        // setupWebViews needs thirdWebView, cashWebView and the page views assigned above, so it
        // must run after them.
        setupWebViews();
        updateDialogSize();
        setCanceledOnTouchOutside(false);
        getBehavior().setDraggable(false);
        hideDragView();
        getDragableLinearLayout().getDragView().setVisibility(View.GONE);
    }

    /**
     * Installs clients for both WebViews and registers a JsBridge on the cash WebView under the
     * name "PayInterface". It then picks the starting state: a full reload on first entry, the
     * cash page if both success flags are already set, or otherwise the loading page waiting for
     * the callbacks.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void setupWebViews() {
        // Errors in the third-party WebView are only logged; none of them reaches
        // reportResourceError or the error page.
        thirdWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView mWebview, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(mWebview, errorCode, description, failingUrl);
                // The deprecated onReceivedError overload logs only below API 23, and the newer
                // overload only from 23 up, so each error is logged once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    LogUtility.w(TAG, "error1 --> errorCode : " + errorCode
                            + " , errorMessage : " + description + " , url : "
                            + failingUrl);
                }
            }

            @Override
            public void onReceivedHttpError(WebView mWebview, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(mWebview, request, errorResponse);
                int errorCode = errorResponse.getStatusCode();
                String errorMessage = errorResponse.getReasonPhrase();
                LogUtility.w(TAG, "Httperror --> errorCode : " + errorCode
                        + " , errorMessage : " + errorMessage + " , url : "
                        + request.getUrl());
            }

            @Override
            public void onReceivedSslError(WebView mWebview, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                super.onReceivedSslError(mWebview, sslErrorHandler, sslError);
                LogUtility.w(TAG, "Ssl error : " + sslError.getPrimaryError()
                        + " , url : " + sslError.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView mWebview,
                                                    String url) {
                // From API 24 this deprecated overload returns true without routing; the
                // WebResourceRequest overload below handles routing on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return true;
                }
                // webview会自己处理请求的加载，返回true告诉webview不处理，返回false由webview自己加载
                return shouldOverrideThirdUrl(
                        mWebview, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView mWebview,
                                                    WebResourceRequest request) {

                return shouldOverrideThirdUrl(mWebview, request.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView mWebview,
                                        WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(mWebview, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int errorCode = error.getErrorCode();
                    CharSequence errorMessage = error.getDescription();
                    LogUtility.w(TAG, "error2 --> errorCode : " + errorCode
                            + " , errorMessage : " + errorMessage + " , url : "
                            + request.getUrl());
                }
            }

        });
        // The cash WebView's client adds asset interception and reports failed .js and .css loads
        // through reportResourceError, which filters by prefix and sends at most one report.
        cashWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView mWebview, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(mWebview, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    LogUtility.w(TAG, "error1 --> errorCode : " + errorCode
                            + " , errorMessage : " + description + " , url : "
                            + failingUrl);
                    // On versions below API 23, resource failures arrive only through this
                    // overload, so reporting happens here.
                    reportResourceError(errorCode, description, failingUrl);
                }

            }

            @Override
            public void onReceivedHttpError(WebView mWebview, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(mWebview, request, errorResponse);
                int errorCode = errorResponse.getStatusCode();
                String errorMessage = errorResponse.getReasonPhrase();
                Uri url = request.getUrl();
                if (url == null) {
                    return;
                }
                LogUtility.w(TAG, "Httperror --> errorCode : " + errorCode
                        + " , errorMessage : " + errorMessage + " , url : "
                        + url);
                reportResourceError(errorCode, errorMessage, url.toString());
            }

            @Override
            public void onReceivedSslError(WebView mWebview, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                super.onReceivedSslError(mWebview, sslErrorHandler, sslError);
                LogUtility.w(TAG, "Ssl error : " + sslError.getPrimaryError()
                        + " , url : " + sslError.getUrl());
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                // Every request the cash page makes is first checked against the bundled assets; a
                // null result lets the WebView load it from the network.
                String url = request.getUrl().toString();
                return loadAssetResponse(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView mWebview,
                                                    String url) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return true;
                }
                // webview会自己处理请求的加载，返回true告诉webview不处理，返回false由webview自己加载
                return shouldOverrideCashUrl(
                        mWebview, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView mWebview,
                                                    WebResourceRequest request) {

                return shouldOverrideCashUrl(
                        mWebview, request.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView mWebview,
                                        WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(mWebview, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int errorCode = error.getErrorCode();
                    CharSequence errorMessage = error.getDescription();
                    Uri url = request.getUrl();
                    if (errorMessage == null || url == null) {
                        return;
                    }
                    LogUtility.w(TAG, "error2 --> errorCode : " + errorCode
                            + " , errorMessage : " + errorMessage + " , url : "
                            + url);
                    reportResourceError(errorCode, errorMessage.toString(), url.toString());
                }
            }

        });
        // The JsBridge callbacks are handled on Executors.ui(). A load failure stores the page's
        // category and error so showErrorPage can report them, and it clears
        // KEY_LOAD_CASH_SUCCESS.
        cashWebView.addJavascriptInterface(new JsBridge(
                        (PayActivity) context, new JsBridge.JsCallback() {

                    @Override
                    public void onLoadFail(int category, int errorType,
                                           String errorMessage) {
                        Executors.ui().execute(() -> {
                            arguments.putBoolean(KEY_LOAD_CASH_SUCCESS, false);
                            loadResponse = new Response(errorType, errorMessage);
                            loadCategory = category;
                            showErrorPage();
                        });
                    }

                    @Override
                    public void onLoadSuccess() {
                        Executors.ui().execute(() -> {
                            arguments.putBoolean(KEY_LOAD_CASH_SUCCESS, true);
                            // Mirrors the user-info success path: the page is shown only when the
                            // user-info update has also succeeded and the timeout is still
                            // pending.
                            if (arguments.getBoolean(KEY_USER_INFO_UPDATE, false)) {

                                if (!handler.hasMessages(MSG_TIMEOUT)) {
                                    return;
                                }
                                showCashPage();
                            }
                        });
                    }

                }),
                "PayInterface");
        // A first entry always reloads. In any other case the dialog reuses the Bundle flags and
        // the WebView already loaded by the activity, instead of loading again.
        if (arguments.getBoolean("isFirstEnterCash")) {
            reloadPage();
        } else {
            // If either flag is still false, the loading page arms the timeout while the pending
            // callbacks arrive.
            if (arguments.getBoolean(KEY_USER_INFO_UPDATE, false)
                    && arguments.getBoolean(KEY_LOAD_CASH_SUCCESS, false)) {
                showCashPage();
            } else {
                showLoadingPage();
            }
        }
    }

    /**
     * Sizes the panel for the kind of display. The default height is the screen width times 1.15;
     * for example, a 1080 px wide screen gives a height of 1242 px.
     */
    public void updateDialogSize() {
        int width, height;
        height = (int) (DisplayUtil.getScreenWidth(context) * WIDTH_RATIO);
        // On a pan display the width comes from the grid panel width (converted from dp to
        // pixels), and the height is that width times PANEL_WIDTH_RATIO_PAN, truncated to an int.
        if (FoldScreenUtil.getInstance().isPanDisplay()) {
            width = DisplayUtil.dip2Pixel(context,
                    GridUtil.getInstance().getPanelWidth());
            height = (int) (width * PANEL_WIDTH_RATIO_PAN);
        } else if (!FoldScreenUtil.getInstance()
                .isFoldWithOpenMode()) {
            // When not in fold-open mode the sheet spans the full width and keeps the default
            // height based on the screen width.
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // In fold-open mode the size comes either from the screen width times 1.15, or, when
            // the fold is forced, from the panel width times PANEL_WIDTH_RATIO_FOLD.
            if (!DisplayUtil.isForceFoldScreen()) {
                width = DisplayUtil.getScreenWidth(context);
                height = (int) (width * WIDTH_RATIO);
            } else {
                width = DisplayUtil.dip2Pixel(context,
                        GridUtil.getInstance()
                                .getPanelWidth());
                height = (int) (width * PANEL_WIDTH_RATIO_FOLD);
            }
        }
        setWidth(width);
        setHeight(height);
    }

    public final void onAlipayLanding() {
        ((PayActivity) context).postShowResultPage(true);
    }

    /**
     * Tells the activity to show its result page with false, unlike onAlipayLanding, which passes
     * true. It then asks the cash page to run PayInterface.callPayment(). Script errors are caught
     * in the page and only logged to its console, and no result callback is passed.
     */
    public final void triggerJsPayment() {
        ((PayActivity) context).postShowResultPage(false);
        cashWebView.evaluateJavascript("javascript:try { PayInterface.callPayment() } "
                + "catch (e) { console.log(e.message); }", null);
    }

    /**
     * Opens the app named by a non-web URL from the third-party WebView. It acts only on the first
     * such URL after loadThirdPartyUrl and only while the activity window is visible.
     */
    public final void launchThirdPartyPayment(String url,
                                         WebView mWebview) {
        try {
            // A URL arriving without the click flag, for example a second redirect from the same
            // page, is logged and dropped without a toast or report.
            if (!arguments.getBoolean("isPullPayByClick")) {
                LogUtility.w(TAG, "request of payment is not by interface");
                return;
            }
            // The flag is cleared before the launch attempt, so even a failed attempt uses it up.
            arguments.putBoolean("isPullPayByClick", false);
            if (((Activity) context).getWindow().getDecorView().getVisibility()
                    != View.VISIBLE){
                LogUtility.w(TAG,"payActivity is in back end");
                return;
            }
            // The Intent is limited the same way as in startPaymentIntent: browsable category, no
            // explicit component, no selector.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            mWebview.getContext().startActivity(intent);
            ((PayActivity) context).setHasPullUpPay(true);
            // Only URLs containing "alipays" record a payment code, which later makes
            // reportResourceError file failures under the third-party stage.
            if (url.contains("alipays")) {
                arguments.putString(KEY_PAYMENT_CODE, ALIPAY_TYPE);
            }
        } catch (Exception e) {
            ((PayActivity) context).setHasPullUpPay(false);
            // Unlike startPaymentIntent, this failure path does not reload the cash page. It only
            // shows the toast, reports, and sends code 201 back to the activity.
            ToastUtil.showLongToast(
                    context, context.getString(com.nearme.instant.oms.R.string.Application_not_intalled));
            reportError("app not install","pull_third_party_payment");
            ((PayActivity) context).postCallbackToInterface(true,
                    201, "app not install", true);
            LogUtility.w(TAG, "app not install");
        }
    }

}

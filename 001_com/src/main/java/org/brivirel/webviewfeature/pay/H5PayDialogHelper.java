/*
 * Shows a payment web page inside a dialog fragment and reports one result code when that dialog
 * ends. show() fills the fragment's public fields, and onCreateDialog then builds the dialog,
 * configures its WebView, starts a 30-second countdown and loads the url. The countdown updates a
 * subtitle each second and reports 2 when it runs out. The close button and any other dismissal
 * report 3, and a navigation to a non-web scheme is launched as an intent and reports 1. Every
 * path ends in dimissDialogAndSendResult, which clears webDialog and the callback, so at most one
 * result is delivered.
 */
package org.brivirel.webviewfeature.pay;

import org.brivirel.features.service.wxpay.H5PayResultCallback;
import org.brivirel.features.service.wxpay.WxH5PayDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.brivirel.webappdynamic.R;

public class H5PayDialogHelper {
    public static final String LOG_TAG = "H5PayDialog";
    public static final String DIALOG_TAG = "H5PayDialog";
    public static final int TIMEOUT_MS = 30000;
    public static final int TICK_INTERVAL_MS = 1000;
    public static final int ALPHA_RESTORE_THRESHOLD_MS = 1500;
    public static final String SECOND_UNIT = "s";
    public static final int COUNTDOWN_COLOR = 0xFFFF5D5D;
    /**
     * Case-insensitive match for http, https and file URLs followed by "://", and for the inline,
     * data, about and javascript schemes; the WebView loads matching URLs itself.
     */
    public static final Pattern URL_PATTERN = Pattern
            .compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    public static Pattern getUrlPattern() {
        return URL_PATTERN;
    }

    /**
     * The activity must be a FragmentActivity or the cast below throws. A finishing or destroyed
     * activity only logs, and the callback is never called.
     */
    public static void show(Activity rawActivity, String url, String referer,
                            H5PayResultCallback resultCallback) {
        if (rawActivity.isFinishing() || rawActivity.isDestroyed()) {
            Log.w(LOG_TAG,
                    "H5 pay request received, but activity finished or distoryed. " + url);
            return;
        }
        H5PayDialogFragment dialogFragment = new H5PayDialogFragment();
        dialogFragment.url = url;
        dialogFragment.referer = referer;
        dialogFragment.resultCallback = resultCallback;
        FragmentActivity activity = (FragmentActivity) rawActivity;
        dialogFragment.show(activity.getSupportFragmentManager(), DIALOG_TAG);
    }

    public static class H5PayDialogFragment extends DialogFragment {
        public String url;
        public String referer;
        public Map<String, String> extraHeaders = new HashMap<>();
        public WxH5PayDialog webDialog;
        public H5PayResultCallback resultCallback;
        public TimeoutCountDownTimer timeoutTimer;
        public volatile boolean dismissed;

        /**
         * Synchronized and idempotent: the first call dismisses the dialog, reports resultType
         * with the dialog's show time, blanks and destroys the WebView, then nulls webDialog so
         * later calls return at the guard. The callback is nulled right after use, so no second
         * report can reach it.
         */
        public final synchronized void dimissDialogAndSendResult(
                @H5PayResultCallback.RESULT_TYPE int resultType) {
            if (webDialog == null || dismissed) {
                return;
            }
            Log.d(LOG_TAG, "dimissDialogAndSendResult " + resultType);
            webDialog.dismiss();
            if (resultCallback != null) {
                long duration = webDialog.getShowTime();
                resultCallback.onResultFromJump(resultType, duration);
                resultCallback = null;
            }
            WebView webView = webDialog.getWebView();
            if (webView != null) {
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                webView.destroy();
            }
            this.webDialog = null;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment restored with its screen has no url or result callback: it closes.
            if (savedInstanceState != null) {
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            FragmentActivity activity = getActivity();
            WxH5PayDialog h5PayWebDialog = new WxH5PayDialog(activity, false);
            h5PayWebDialog.setCustomTitle(
                    h5PayWebDialog.getContext().getString(R.string.h5_pay_dialog_title));
            h5PayWebDialog.setCancelable(false);
            h5PayWebDialog.setCanceledOnTouchOutside(false);
            // Reports 3 only while the dialog is still live, since webDialog is null once any
            // result has been sent.
            h5PayWebDialog.setOnCloseBtnClick(v -> {
                if (webDialog != null) {
                    dimissDialogAndSendResult(3);
                }
            });
            WebView webView = h5PayWebDialog.getWebView();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new PayWebViewClient());
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            settings.setAllowFileAccess(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setDomStorageEnabled(true);

            settings.setUseWideViewPort(true);

            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);

            settings.setLoadWithOverviewMode(true);

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

            try {
                // Removes these named JavaScript interfaces from the WebView; a failure is logged
                // and the dialog is still built.
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error at remove js interface.", e);
            }

            // Swallow touches until the countdown timer releases the web view
            webView.setOnTouchListener((v, event) -> true);

            // With both the fragment and the dialog non-cancelable, back and outside taps do
            // nothing, so only the close button, the timeout or an external launch ends the
            // dialog.
            setCancelable(false);

            // The timer starts before the page load so the countdown covers loading; 30000 ms with
            // 1000 ms ticks gives about 30 subtitle updates.
            timeoutTimer = new TimeoutCountDownTimer(TIMEOUT_MS, TICK_INTERVAL_MS);
            timeoutTimer.start();
            // The Referer header is sent only when a non-empty referer was given; otherwise the
            // url loads with no extra headers.
            if (!TextUtils.isEmpty(referer)) {
                extraHeaders.put("Referer", referer);
                webView.loadUrl(url, extraHeaders);
            } else {
                webView.loadUrl(url);
            }
            this.webDialog = h5PayWebDialog;
            return h5PayWebDialog;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Reports 3 only if no result was sent yet; after a timeout or an external launch,
            // webDialog is already null and this call does nothing.
            dimissDialogAndSendResult(3);
            dismissed = true;
            super.onDismiss(dialog);

            // Cancelling the timer stops later ticks and stops onFinish from running against a
            // dismissed fragment.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            } else {
                Log.d(LOG_TAG, "onDismiss no timeout task");
            }
        }

        public class TimeoutCountDownTimer extends CountDownTimer {
            public TimeoutCountDownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                // Reports 2 when the full 30 seconds pass without another result.
                dismissWithResult(H5PayDialogFragment.this, 2);
                Log.d(DIALOG_TAG, "WxH5 pay dialog timeout");
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onTick(long millisUntilFinished) {
                if (getWebDialog(H5PayDialogFragment.this) != null &&
                        getWebDialog(H5PayDialogFragment.this).getWebView() != null) {
                    // CountDownTimer ticks right at start (about 0 ms passed), then about 1000 and
                    // 2000 ms. The 1500 ms threshold is first met on the third tick, so touches
                    // come back and opacity goes to full after about two seconds.
                    long passedMills = TIMEOUT_MS - millisUntilFinished;
                    if (passedMills >= ALPHA_RESTORE_THRESHOLD_MS) {
                        View webView = getWebDialog(H5PayDialogFragment.this).getWebView();
                        webView.setOnTouchListener(null);
                        webView.setAlpha(1f);
                    }
                }
                if (getWebDialog(H5PayDialogFragment.this) != null) {
                    // Whole seconds are taken by integer division, e.g. 29400 ms gives "29s". That
                    // text is found in the formatted string, and only its span is colored.
                    String secondText = millisUntilFinished / 1000 + SECOND_UNIT;
                    String text = getWebDialog(H5PayDialogFragment.this).getContext()
                            .getString(R.string.h5_pay_dialog_countdown_text,
                                    secondText);
                    SpannableString spannable = new SpannableString(text);
                    int startPosition = text.indexOf(secondText);
                    int endPosition = startPosition + secondText.length();
                    spannable.setSpan(
                            new ForegroundColorSpan(COUNTDOWN_COLOR),
                            startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getWebDialog(H5PayDialogFragment.this).setSpannableSubTitle(spannable);
                }
            }
        }

        public class PayWebViewClient extends WebViewClient {
            public PayWebViewClient() {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (getUrlPattern().matcher(url).matches()) {
                    return false;
                } else {
                    Log.i(LOG_TAG, "H5 wxPay OverrideUrlLoading success");
                    try {
                        // URI_INTENT_SCHEME also accepts "intent:" URIs. Clearing component and
                        // selector and adding the browsable category leaves the fixed package
                        // below as the only target.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        intent.setPackage("com.tencent.mm");
                        view.getContext().startActivity(intent);
                        // Reports 1 once the external activity has started, which closes the
                        // dialog.
                        dismissWithResult(H5PayDialogFragment.this, 1);
                        return true;
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Fail to parse " + url, e);
                    }
                    // If parsing or starting fails, the error is logged and false lets the WebView
                    // try to load the URL itself.
                    return false;
                }
            }
        }

        /**
         * Lets the inner timer and WebView client reach the outer fragment's result method through
         * a fragment reference.
         */
        public static void dismissWithResult(H5PayDialogFragment fragment,
                                             int resultType) {
            fragment.dimissDialogAndSendResult(resultType);
        }

        /**
         * Returns the current dialog, or null once a result has been sent; onTick checks it before
         * each use.
         */
        public static WxH5PayDialog getWebDialog(H5PayDialogFragment fragment) {
            return fragment.webDialog;
        }
    }
}

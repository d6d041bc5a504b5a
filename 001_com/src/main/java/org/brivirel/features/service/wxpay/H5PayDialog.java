package org.brivirel.features.service.wxpay;

import app.core.ActivityLaunchHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.brivirel.LauncherActivity;
import org.brivirel.R;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.component.view.webview.BaseWebViewClient;

/**
 * H5 支付对话框，在WebView中加载支付页面并跳转到微信。
 */
class H5PayDialog {
  private static final int DEFAULT_TIMEOUT_SHOW_DIALOG_MILLI = 30 * 1000;
  private static final int TIME_SECOND_MILLI = 1 * 1000;
  private static final int DELAY_SHOW_WEBVIEW_MILLI = 1500;
  private static final String TAG = "H5PayDialog";

  private static final String FRAGMENT_TAG_DIALOG = "H5PayDialog";

  private static final Pattern ACCEPTED_URI_SCHEMA =
      Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

  private static String mRpkPackage;

  public static void showDialog(Activity activity, String url, String referer,
                                H5PayResultCallback callback) {
    if (activity.isFinishing() || activity.isDestroyed()) {
      LogUtility.w(TAG, "H5 pay request received, but activity finished or distoryed. " + url);
      return;
    }
    if (activity instanceof LauncherActivity) {
      mRpkPackage = ((LauncherActivity) activity).getAppInfo().getPackage();
    }
    H5PayDialogFragmentImp wxH5PayDialogFragment = new H5PayDialogFragmentImp();
    wxH5PayDialogFragment.mPayUrl = url;
    wxH5PayDialogFragment.mReferer = referer;
    wxH5PayDialogFragment.mResultCallback = callback;
    wxH5PayDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), FRAGMENT_TAG_DIALOG);
  }

  public static class H5PayDialogFragmentImp extends DialogFragment {
    private static final String TEXT_SECONDS_UNIT = "s";
    private static final int COLOR_COUNT_DOWN_SECONDS = 0xFFFF5D5D;
    String mPayUrl;
    String mReferer;
    private WxH5PayDialog mWxH5PayDialog;
    H5PayResultCallback mResultCallback;
    private WxH5PayCountDownTimer mCountDownTimer;
    Map<String, String> mHeaders;
    private volatile boolean mDismissed;

    public H5PayDialogFragmentImp() {
      mHeaders = new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A fragment restored with its screen has no pay url or result callback: it closes.
      if (savedInstanceState != null) {
        setShowsDialog(false);
        dismissAllowingStateLoss();
      }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      FragmentActivity activity = getActivity();
      WxH5PayDialog dialog = new WxH5PayDialog(activity, H5PayDialog.getH5PayVerifyConfig());
      dialog.setCustomTitle(
          dialog.getContext().getString(R.string.h5_pay_dialog_title));
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setOnCloseBtnClick(v -> {
        if (mWxH5PayDialog != null) {
          dimissDialogAndSendResult(H5PayResultCallback.RESULT_USER_CLOSE);
        }
      });

      WebView webView = dialog.getWebView();
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new WXPayWebViewClient());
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
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
      } catch (Exception e) {
        LogUtility.e(TAG, "Error at remove js interface.", e);
      }
      // Disable webview touch interaction until the countdown timer shows the webview
      webView.setOnTouchListener((v, event) -> true);
      setCancelable(false);
      mCountDownTimer = new WxH5PayCountDownTimer(DEFAULT_TIMEOUT_SHOW_DIALOG_MILLI,
          TIME_SECOND_MILLI);
      mCountDownTimer.start();
      if (!TextUtils.isEmpty(mReferer)) {
        mHeaders.put("Referer", mReferer);
        webView.loadUrl(mPayUrl, mHeaders);
      } else {
        webView.loadUrl(mPayUrl);
      }
      mWxH5PayDialog = dialog;
      return dialog;
    }

    public class WxH5PayCountDownTimer extends CountDownTimer {

      public WxH5PayCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
      }

      @Override
      @SuppressLint("ClickableViewAccessibility")
      public void onTick(long millisUntilFinished) {
        if (mWxH5PayDialog != null && mWxH5PayDialog.getWebView() != null) {
          long hasRunningTime = DEFAULT_TIMEOUT_SHOW_DIALOG_MILLI - millisUntilFinished;
          if (hasRunningTime >= DELAY_SHOW_WEBVIEW_MILLI) {
            View webView = mWxH5PayDialog.getWebView();
            webView.setOnTouchListener(null);
            webView.setAlpha(1.0F);
          }
        }
        if (mWxH5PayDialog != null) {
          String countDownSecondsText = millisUntilFinished / TIME_SECOND_MILLI + TEXT_SECONDS_UNIT;
          String fullText = mWxH5PayDialog.getContext().getString(R.string.h5_pay_dialog_countdown_text,
              countDownSecondsText);
          SpannableString spannable = new SpannableString(fullText);
          int countDownSecondsTextStart = fullText.indexOf(countDownSecondsText);
          int countDownSecondsTextEnd = countDownSecondsTextStart + countDownSecondsText.length();
          ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(COLOR_COUNT_DOWN_SECONDS);
          spannable.setSpan(foregroundColorSpan, countDownSecondsTextStart, countDownSecondsTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          mWxH5PayDialog.setSpannableSubTitle(spannable);
        }
      }

      @Override
      public void onFinish() {
        dimissDialogAndSendResult(H5PayResultCallback.RESULT_AUTO_CLOSE);
        Log.d(TAG, "WxH5 pay dialog timeout");
      }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
      mDismissed = true;
      super.onDismiss(dialog);
      if (mCountDownTimer != null) {
        mCountDownTimer.cancel();
        mCountDownTimer = null;
      }
    }

    private synchronized void dimissDialogAndSendResult(@H5PayResultCallback.RESULT_TYPE int resultCode) {
      if (mWxH5PayDialog == null || mDismissed) {
        return;
      }
      Log.d(TAG, "dimissDialogAndSendResult " + resultCode);
      mWxH5PayDialog.dismiss();
      if (mResultCallback != null) {
        long costTime = mWxH5PayDialog.getShowTime();
        mResultCallback.onResultFromJump(resultCode, costTime);
        // Avoid send two result
        mResultCallback = null;
      }
      WebView webView = mWxH5PayDialog.getWebView();
      if (webView != null) {
        // Clear and release the webview
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        webView.destroy();
      }
      mWxH5PayDialog = null;
    }

    public class WXPayWebViewClient extends BaseWebViewClient {
      public WXPayWebViewClient() {
        super(BaseWebViewClient.WebSourceType.WX_PAY);
      }

      // 返回false不拦截，true拦截
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Standard schemes are loaded by the webview itself.
        if (ACCEPTED_URI_SCHEMA.matcher(url).matches()) {
          return false;
        } else {
          Log.i(TAG, "H5 wxPay OverrideUrlLoading success");
          try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // 只交给微信处理
            intent.setPackage("com.tencent.mm");
            ActivityLaunchHelper.startActivityWithSource(view.getContext(), intent, mRpkPackage);
            dimissDialogAndSendResult(H5PayResultCallback.RESULT_SUCCESS);
            return true;
          } catch (Exception e) {
            LogUtility.e(TAG, "Fail to parse " + url, e);
            return false;
          }
        }
      }
    }
  }

  public static boolean getH5PayVerifyConfig() {
    String whiteList = MMKVUtil.getInstance().getH5PayVerityPkgWhite();
    boolean verifySwitch = MMKVUtil.getInstance().getH5PayVerifySwitch();
    if (verifySwitch) {
      return true;
    }
    if (!TextUtils.isEmpty(whiteList) && whiteList.contains(mRpkPackage)) {
      return true;
    }
    return false;
  }
}

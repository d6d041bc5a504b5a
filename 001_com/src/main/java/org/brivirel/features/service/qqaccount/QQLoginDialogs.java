package org.brivirel.features.service.qqaccount;

import app.core.UserAgentHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.nearme.instant.common.utils.LogUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.brivirel.component.view.webview.BaseWebViewClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the QQ OAuth authorize page in a bottom dialog WebView. It hands the redirect URL, or a
 * cancel, to a LoginCallback.
 */
public class QQLoginDialogs {
    public static final String TAG_H5_LOGIN_DIALOG = "H5LoginDialog";
    public static final String TAG_QQ_LOGIN_DIALOG = "H5QQLoginDialog";

    public static final String AUTHORIZE_URL =
            "https://graph.qq.com/oauth2.0/authorize";

    public static final String PARAM_RESPONSE_TYPE = "response_type";
    public static final String PARAM_CLIENT_ID = "client_id";
    public static final String PARAM_REDIRECT_URI = "redirect_uri";
    public static final String PARAM_CODE = "code";

    /**
     * If the host is finishing or destroyed, nothing is shown and the callback is never called.
     * The host must be a FragmentActivity, since it is cast to one.
     */
    public static void showLoginDialog(Activity hostActivity, String appId, String redirectUri, JSONObject params,
                                       LoginCallback callback) {
        if (hostActivity.isFinishing() || hostActivity.isDestroyed()) {
            LogUtility.w(TAG_QQ_LOGIN_DIALOG, "H5 login request received, but activity finished or distoryed. " + params);
        } else {
            LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
            loginDialogFragment.init(callback, appId, redirectUri, params);
            loginDialogFragment.show(((FragmentActivity) hostActivity).getSupportFragmentManager(), TAG_H5_LOGIN_DIALOG);
        }
    }

    /**
     * Each shown dialog calls at most one of these, and only once.
     */
    public interface LoginCallback {
        void onReceive(String url);
        void onCancel();
    }

    public static class LoginDialogFragment extends DialogFragment {
        public String authorizeUrl;
        public String redirectUrlPrefix;
        public String resultUrl;
        public LoginCallback callback;

        public final String buildAuthorizeUrl(String baseUrl, String clientId, String redirectUri, JSONObject params)
                throws JSONException, UnsupportedEncodingException {
            JSONObject requestParams = new JSONObject(params.toString());
            requestParams.put(PARAM_CLIENT_ID, clientId);
            requestParams.put(PARAM_REDIRECT_URI, redirectUri);

            Iterator<String> paramKeys = requestParams.keys();
            StringBuilder urlBuilder = new StringBuilder(baseUrl);
            urlBuilder.append("?");
            while (true) {
                String key = paramKeys.next();
                String value = requestParams.optString(key);
                urlBuilder.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
                if (paramKeys.hasNext()) {
                    urlBuilder.append("&");
                } else {
                    return urlBuilder.toString();
                }
            }
        }

        /**
         * If building the URL throws, authorizeUrl and redirectUrlPrefix both stay null: no page
         * loads, no URL is intercepted, and only a log is written.
         */
        public void init(LoginCallback callback, String clientId, String redirectUri, JSONObject requestParams) {
            this.callback = callback;
            try {
                // 参数内无response_type时，默认置为"code".
                if (TextUtils.isEmpty(requestParams.optString(PARAM_RESPONSE_TYPE))) {
                    // requestParams is the caller's object, so this default is written into it.
                    requestParams.put(PARAM_RESPONSE_TYPE, PARAM_CODE);
                }
                this.authorizeUrl = buildAuthorizeUrl(AUTHORIZE_URL, clientId, redirectUri, requestParams);

                // 如果redirectUri 包含有参数，则仅抽出以？开头的参数前部分用于重定向判断
                int index = redirectUri.indexOf("?");
                if (index > 0) {
                    this.redirectUrlPrefix = redirectUri.substring(0, index);
                } else {
                    this.redirectUrlPrefix = redirectUri;
                }
            } catch (UnsupportedEncodingException | JSONException e) {
                LogUtility.e(TAG_QQ_LOGIN_DIALOG, "H5LoginDialog init failed.", e);
            }
        }

        /**
         * A null or empty resultUrl means the redirect was never reached, so it is reported as a
         * cancel.
         */
        public final void deliverResult() {
            if (this.callback == null) {
                return;
            }
            if (!TextUtils.isEmpty(this.resultUrl)) {
                this.callback.onReceive(this.resultUrl);
            } else {
                // 取消鉴权
                this.callback.onCancel();
            }
            // Clearing the callback makes later dismissals deliver nothing.
            this.callback = null;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are not saved in the bundle, so a recreated fragment has no callback or
            // URLs. It is dismissed at once and delivers nothing.
            if (savedInstanceState != null) {
                dismiss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Activity activity = getActivity();
            if (activity == null) {
                LogUtility.e(TAG_QQ_LOGIN_DIALOG, "onCreateDialog: activity is null");
                return null;
            }
            Dialog dialog = new Dialog(activity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.getDecorView().setBackgroundColor(Color.WHITE);
                window.setGravity(Gravity.BOTTOM);
            } else {
                LogUtility.e(TAG_QQ_LOGIN_DIALOG, "onCreateDialog: window is null");
            }

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            // Full display width and 90% of its height, e.g. 1080x2340 gives 1080x2106, placed at
            // the bottom by the window gravity.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(display.getWidth(), (int) (0.9f * display.getHeight()));
            dialog.setContentView(layoutInflater.inflate(R.layout.qq_h5_login_dialog, null), layoutParams);
            // Outside taps are ignored. Back still cancels, which dismisses the dialog and ends in
            // onCancel.
            dialog.setCanceledOnTouchOutside(false);

            WebView webView = (WebView)dialog.findViewById(R.id.qq_h5_login_webview);
            WebSettings webSettings = webView.getSettings();
            if(!TextUtils.isEmpty(authorizeUrl)) {
                webView.loadUrl(authorizeUrl);
            }
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            // prefer https strict mode
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            String userAgent = UserAgentHelper.getUserAgent();
            webSettings.setUserAgentString(userAgent);
            webSettings.setSavePassword(false);
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);

            // remove built-in js interfaces
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Exception e) {
                LogUtility.e(TAG_QQ_LOGIN_DIALOG, "Error at remove js interface.", e);
            }

            webView.setWebViewClient(new BaseWebViewClient(BaseWebViewClient.WebSourceType.QQ_LOGIN) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!TextUtils.isEmpty(redirectUrlPrefix)
                            && !TextUtils.isEmpty(url)
                            && url.startsWith(redirectUrlPrefix)) {
                        // resultUrl must be set before dismiss(), because the dismissal delivers
                        // it. Returning true keeps the redirect page from loading.
                        resultUrl = url;
                        dismiss();
                        return true;
                    }
                    // 检测非redirect_url开头，不作拦截，不进行处理；否则拦截url不进行跳转
                    return false;
                }
            });
            return dialog;
        }

        /**
         * Every dismissal path, whether redirect, back or recreation, ends here in deliverResult.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            deliverResult();
        }
    }
}

/*
 * Renders caller-supplied captcha HTML in a WebView and reports the outcome, either to a listener
 * or to a Handler. In the WebView path, initWebView sets up the view and its clients, applies
 * settings and then loads the HTML. Each JavaScript prompt() from the page is then treated as a
 * result: it goes through handleJsMsg and UCCaptchaVerifyResult.fromJSON to onVerifySuccess or
 * onVerifyFail. In the activity path, the Handler is wrapped in a Messenger and passed in intent
 * extras, and results come back as Messages with what 111. A static singleton and the static debug
 * flag in UCCaptchaConstants are shared by all callers.
 */
package com.platform.usercenter.sdk.captcha;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oplus.compat.content.ContextNative;
import com.oplus.compat.utils.util.UnSupportedApiVersionException;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class UCVerifyCaptcha {

    private static final String TAG = "UCVerifyCaptcha";
    /**
     * Every success and fail Message built here uses this code, so a receiving Handler can tell
     * captcha results apart from its other messages.
     */
    public static final int MSG_WHAT_UC_CAPTCHA_CALLBACK = 111;

    /**
     * Created on the first getVerifyCaptcha call and reset to null only by onDestory.
     */
    private static UCVerifyCaptcha sUCVerifyCaptcha;

    /**
     * A single client shared by every WebView this instance configures; each override only defers
     * to the default WebViewClient behaviour.
     */
    private final WebViewClient mWebClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    };

    private UCVerifyCaptcha() {
    }

    /**
     * Returns the shared instance, creating it on the first call or after onDestory; the version
     * line is logged on every call.
     */
    public static UCVerifyCaptcha getVerifyCaptcha() {
        Log.i(TAG, "captcha sdk version = 2.2.0");
        if (sUCVerifyCaptcha == null) {
            sUCVerifyCaptcha = new UCVerifyCaptcha();
        }
        return sUCVerifyCaptcha;
    }

    /**
     * Success needs three things: a non-empty message, JSON that fromJSON can parse, and a true
     * success flag. The listener gets the raw message string, not the parsed object. For example,
     * "" or "abc" (fromJSON returns null) both lead to onVerifyFail. A null listener makes every
     * outcome silent.
     */
    private void handleJsMsg(String message, UCCaptchaVerifyLisenter lisenter) {
        if (!TextUtils.isEmpty(message)) {
            UCCaptchaVerifyResult result = UCCaptchaVerifyResult.fromJSON(message);
            if (result != null && result.success) {
                if (lisenter != null) {
                    lisenter.onVerifySuccess(message);
                }
            } else {
                if (lisenter != null) {
                    lisenter.onVerifyFail();
                }
            }
        } else {
            if (lisenter != null) {
                lisenter.onVerifyFail();
            }
        }
    }

    /**
     * Writes a process-wide static flag that controls whether prompt messages are logged, so it
     * affects every WebView set up here.
     */
    public static void isDebug(boolean isDebug) {
        UCCaptchaConstants.isDebug = isDebug;
    }

    /**
     * Turns off overscroll and fading edges and blocks content and file access. The long-click
     * listener returns true, which consumes the event, so the WebView's default long-press
     * handling never runs.
     */
    private void webViewConfig(WebView webView, UCCaptchaVerifyLisenter lisenter) {
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setFadingEdgeLength(0);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccess(false);

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void webViewSetClient(WebView webView, UCCaptchaVerifyLisenter lisenter) {
        webView.setWebViewClient(mWebClient);
        // The page reports its result through prompt(). result.cancel() closes the prompt as
        // dismissed, and returning true stops the WebView from showing a prompt dialog. Every
        // prompt, whatever its text, is handled as a captcha result.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (UCCaptchaConstants.isDebug) {
                    Log.e(TAG, "onJsPrompt message : " + message);
                }
                handleJsMsg(message, lisenter);
                result.cancel();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Settings are applied before loadDataWithBaseURL so that the load uses them. Loading happens
     * here, at the end of the setup chain that initWebView runs.
     */
    private void webViewSettingConfig(WebSettings webSettings, WebView webView, String html) {
        webSettings.setLoadsImagesAutomatically(true);

        // Looks up removeJavascriptInterface through reflection and removes the interface
        // registered under that name. Any failure is only logged, so configuration carries on.
        try {
            Method method = webView.getClass().getMethod("removeJavascriptInterface",
                    new Class[]{String.class});
            if (method != null) {
                method.invoke(webView, "searchBoxJavaBridge_");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // A fixed 100 percent text zoom keeps page text at its authored size whatever the system
        // font scale is.
        webSettings.setTextZoom(100);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes each load fetch resources afresh instead of reusing cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        // setForceDark exists only from API 29, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webSettings.setForceDark(WebSettings.FORCE_DARK_AUTO);
        }

        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Same as the full overload with the default, non-storage-switching context.
     */
    public View getCaptchaView(Activity activity, String html, int height,
                               final UCCaptchaVerifyLisenter lisenter) {
        return getCaptchaView(activity, html, height, lisenter, false);
    }

    /**
     * Returns null when activity is null or when creating or configuring the WebView throws. With
     * defaultToDeviceProtectedStorage set, the WebView is built on a credential-protected storage
     * context. Below API 24 this throws a RuntimeException to the caller, and an
     * UnSupportedApiVersionException is rethrown wrapped in one.
     */
    public View getCaptchaView(Activity activity, String html, int height,
                               final UCCaptchaVerifyLisenter lisenter,
                               boolean defaultToDeviceProtectedStorage) {
        if (activity == null) {
            Log.e(TAG, "activity context is null");
            return null;
        }

        Context context = activity;
        if (defaultToDeviceProtectedStorage) {
            try {
                Log.e(TAG, "need defaultToDeviceProtectedStorage");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    context = new com.oplus.wrapper.content.Context(activity).createCredentialProtectedStorageContext();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context = ContextNative.createCredentialProtectedStorageContext(activity);
                } else {
                    Log.e(TAG, "need defaultToDeviceProtectedStorage >24");
                    throw new RuntimeException("need defaultToDeviceProtectedStorage >24");
                }
            } catch (UnSupportedApiVersionException e) {
                Log.e(TAG, "UnSupportedApiVersionException");
                throw new RuntimeException(e);
            }
        }

        try {
            WebView webView = new WebView(context) {
                @Override
                public void setOverScrollMode(int mode) {
                    try {
                        super.setOverScrollMode(mode);
                    } catch (Exception e) {
                        // may be called from the WebView constructor before it is ready
                    }
                }
            };
            // The width fills the parent, and height is the caller's value in pixels.
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // If html is empty, initWebView returns at once, and this still returns a WebView that
            // was never configured or loaded.
            initWebView(webView, html, lisenter);
            return webView;
        } catch (Exception e) {
            Log.e(TAG, "getContentView error! " + e.getMessage());
            return null;
        }
    }

    /**
     * Order matters: view behaviour, then clients, then access restrictions, then settings
     * together with the load. An empty or null html leaves the WebView untouched.
     */
    public void initWebView(WebView webView, String html, UCCaptchaVerifyLisenter lisenter) {
        if (TextUtils.isEmpty(html)) {
            Log.e(TAG, "html content is null");
            return;
        }
        webViewConfig(webView, lisenter);
        webViewSetClient(webView, lisenter);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webViewSettingConfig(webSettings, webView, html);
    }

    /**
     * Message.obtain reuses a pooled Message. The result carries failReson with success false and
     * result null. A null handler throws a NullPointerException at sendMessage.
     */
    public void sendFailCallback(Handler handler, String failReson) {
        Message msg = Message.obtain();
        msg.what = MSG_WHAT_UC_CAPTCHA_CALLBACK;
        UCCaptchaVerifyResult result = new UCCaptchaVerifyResult();
        result.failReson = failReson;
        result.success = false;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Mirrors sendFailCallback, but sets success true and result, and leaves failReson null.
     */
    public void sendSuccessCallback(Handler handler, String resultData) {
        Message msg = Message.obtain();
        msg.what = MSG_WHAT_UC_CAPTCHA_CALLBACK;
        UCCaptchaVerifyResult result = new UCCaptchaVerifyResult();
        result.success = true;
        result.result = resultData;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * A null handler or context returns silently with no callback. The Messenger lets the launched
     * activity send results back to handler. FLAG_ACTIVITY_NEW_TASK is required when starting an
     * activity from a non-Activity context. If the activity cannot be resolved, the caller gets a
     * fail callback rather than an exception.
     */
    public void startCaptchaActivity(Context context, Handler handler, String html,
                                     boolean captchaHomeKey2Dismiss) {
        if (handler == null || context == null) return;

        Intent intent = new Intent(context, UCCaptchaVerifyActivity.class);
        intent.putExtra("EXTRA_CALLBACK_MESSENGER", new Messenger(handler));
        intent.putExtra("EXTRA_CAPTCHA_HTML", html);
        intent.putExtra("EXTRA_CAPTCHA_HOMEKEY_2_FINISH", captchaHomeKey2Dismiss);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            sendFailCallback(handler, "CAPTCHA_VERIFY_FAIL_REASON_CHECK_ERROR");
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Delegates with dialog type 1, which the int overload then extends with an empty title and no
     * storage switch.
     */
    @Deprecated
    public void startCaptchaDialogActivity(final Context context, Handler handler,
                                           CaptchaPageResponse.DialogSize dialogSize, String html,
                                           boolean captchaHomeKey2Dismiss) {
        startCaptchaDialogActivity(context, handler, dialogSize, html, captchaHomeKey2Dismiss, 1);
    }

    /**
     * Fixes the dialog type at 1 and the title at empty, and passes the storage flag through.
     */
    public void startCaptchaDialogActivity(final Context context, Handler handler,
                                           CaptchaPageResponse.DialogSize dialogSize, String html,
                                           boolean captchaHomeKey2Dismiss,
                                           boolean defaultToDeviceProtectedStorage) {
        startCaptchaDialogActivity(context, handler, dialogSize, html, captchaHomeKey2Dismiss,
                1, "", defaultToDeviceProtectedStorage);
    }

    /**
     * Passes the dialog type through, with an empty title and no storage switch.
     */
    public void startCaptchaDialogActivity(final Context context, Handler handler,
                                           CaptchaPageResponse.DialogSize dialogSize, String html,
                                           boolean captchaHomeKey2Dismiss,
                                           int captchaDialogType) {
        startCaptchaDialogActivity(context, handler, dialogSize, html, captchaHomeKey2Dismiss,
                captchaDialogType, "", false);
    }

    /**
     * The extra keys are the interface to UCCaptchaDialogActivity3, so renaming one here breaks
     * how that activity reads it. Null handler or context returns with no callback.
     */
    public void startCaptchaDialogActivity(final Context context, Handler handler,
                                           CaptchaPageResponse.DialogSize dialogSize, String html,
                                           boolean captchaHomeKey2Dismiss,
                                           int captchaDialogType,
                                           String title, boolean defaultToDeviceProtectedStorage) {
        if (handler == null || context == null) return;

        Intent intent = new Intent(context, UCCaptchaDialogActivity3.class);
        intent.putExtra("EXTRA_CALLBACK_MESSENGER", new Messenger(handler));
        intent.putExtra("EXTRA_CAPTCHA_HTML", html);
        intent.putExtra("EXTRA_CAPTCHA_DIALOG_SIZE", dialogSize);
        intent.putExtra("EXTRA_CAPTCHA_HOMEKEY_2_FINISH", captchaHomeKey2Dismiss);
        intent.putExtra("dialog_type", captchaDialogType);
        intent.putExtra("action_name", title);
        intent.putExtra("key_defaultToDeviceProtectedStorage", defaultToDeviceProtectedStorage);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
            // overridePendingTransition(0, 0) removes the window transition animation, and it
            // applies only when launched from an Activity.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } catch (ActivityNotFoundException e) {
            sendFailCallback(handler, "CAPTCHA_VERIFY_FAIL_REASON_CHECK_ERROR");
            e.printStackTrace();
        }
    }

    /**
     * onVerifySuccess receives the whole JSON text the page passed to prompt(), unparsed.
     */
    public interface UCCaptchaVerifyLisenter {
        void onVerifySuccess(String result);

        void onVerifyFail();
    }

    /**
     * Implements Parcelable so the object can travel in Message.obj through a Messenger to another
     * process.
     */
    public static final class UCCaptchaVerifyResult implements Parcelable {
        public boolean success;
        public String failReson;
        public String result;

        public UCCaptchaVerifyResult() {
        }

        /**
         * Returns null for empty input or invalid JSON, and then callers treat the outcome as a
         * failure. failReson is never set on this path.
         */
        public static UCCaptchaVerifyResult fromJSON(String data) {
            UCCaptchaVerifyResult result = null;
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    result = new UCCaptchaVerifyResult();
                    result.success = UCUtils.getjsonBoolean(jsonObject, "success");
                    result.result = UCUtils.getjsonString(jsonObject, "result");
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            return result;
        }

        @Override
        public String toString() {
            return "UCCaptchaVerifyResult{" +
                    "success=" + success +
                    ", failReson='" + failReson + '\'' +
                    ", result='" + result + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order (success as one byte, then failReson, then result) must match the read
         * order in the Parcel constructor, or the fields will be read into the wrong places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.success ? (byte) 1 : (byte) 0);
            dest.writeString(this.failReson);
            dest.writeString(this.result);
        }

        public UCCaptchaVerifyResult(Parcel in) {
            // Any non-zero byte reads as true, and writeToParcel only ever writes 1 or 0.
            this.success = in.readByte() != 0;
            this.failReson = in.readString();
            this.result = in.readString();
        }

        /**
         * Required by Parcelable so Messenger and Intent transport can rebuild the object from a
         * Parcel.
         */
        public static final Parcelable.Creator<UCCaptchaVerifyResult> CREATOR = new Parcelable.Creator<UCCaptchaVerifyResult>() {
            @Override
            public UCCaptchaVerifyResult createFromParcel(Parcel source) {
                return new UCCaptchaVerifyResult(source);
            }

            @Override
            public UCCaptchaVerifyResult[] newArray(int size) {
                return new UCCaptchaVerifyResult[size];
            }
        };
    }

    /**
     * Only clears the static reference. Callers still holding the old instance can keep using it,
     * and the next getVerifyCaptcha creates a new one.
     */
    public static void onDestory() {
        sUCVerifyCaptcha = null;
    }
}

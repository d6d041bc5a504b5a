package com.platform.usercenter.jsbridge;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.platform.usercenter.tools.log.UCLogUtil;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Runs one call that a page sent through prompt(): "rainbow://ClassName:port/methodName?{json}".
 * The registered method gets the page's WebView, the JSON parameters and the handler of the
 * screen.
 */
public class JsCallJava {
    private static final String TAG = "JsCallJava";
    private static final String SCHEME = "rainbow";

    public static JsCallJava newInstance() {
        return new JsCallJava();
    }

    /**
     * False when the message is no bridge call or names no registered method.
     */
    public boolean call(WebView webView, Handler handler, String message) {
        if (TextUtils.isEmpty(message) || !message.startsWith(SCHEME + "://")) {
            return false;
        }
        Uri uri = Uri.parse(message);
        String className = uri.getHost();
        String path = uri.getPath();
        String methodName = path == null ? null : path.replace("/", "");
        Method method = NativeMethodInjectHelper.getInstance().findMethod(className, methodName);
        if (method == null) {
            UCLogUtil.w(TAG, "no native method " + className + "." + methodName);
            return false;
        }
        try {
            String query = uri.getEncodedQuery();
            JSONObject params = TextUtils.isEmpty(query) ? new JSONObject() : new JSONObject(Uri.decode(query));
            method.invoke(null, webView, params, handler);
            return true;
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
            return false;
        }
    }
}

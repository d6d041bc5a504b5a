package com.platform.oms.ui.js;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * What the authorisation pages may ask of the native screen. Each call becomes a message to the
 * screen's handler.
 */
public class JSCommondMethod {
    public static final int COMMAND_EVENT_ONFINISH_RESULT = 606;
    public static final int COMMAND_EVENT_ON_CONTENT_CREATED = 607;
    public static final int COMMAND_EVENT_SET_WEBVIEW_HEIGHT = 608;

    private JSCommondMethod() {
    }

    /**
     * The page has finished an operation: {"operateType", "operateSuccess", "operateResult"}.
     */
    public static void onFinish(WebView webView, JSONObject param, Handler handler) {
        JSFinishEvent event = new JSFinishEvent();
        event.eventTag = webView == null ? 0 : webView.hashCode();
        JSFinishEvent.JSFinishOperate operate = new JSFinishEvent.JSFinishOperate();
        operate.operateType = param.optString("operateType", null);
        operate.operateSuccess = param.optBoolean("operateSuccess");
        operate.operateResult = param.optString("operateResult", null);
        event.operate = operate;
        Message.obtain(handler, COMMAND_EVENT_ONFINISH_RESULT, event).sendToTarget();
    }

    public static void onContentCreated(WebView webView, JSONObject param, Handler handler) {
        Message.obtain(handler, COMMAND_EVENT_ON_CONTENT_CREATED).sendToTarget();
    }

    /**
     * {"height": dp}
     */
    public static void setWebViewHeight(WebView webView, JSONObject param, Handler handler) {
        Message.obtain(handler, COMMAND_EVENT_SET_WEBVIEW_HEIGHT, param.optInt("height"), 0).sendToTarget();
    }

    /**
     * A finished operation of the page whose WebView hash is eventTag.
     */
    public static class JSFinishEvent {
        public int eventTag;
        public JSFinishOperate operate;

        public static class JSFinishOperate {
            public String operateType;
            public boolean operateSuccess;
            public String operateResult;
        }
    }
}

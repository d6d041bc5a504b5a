package com.syvonix.lib.applet.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.page.view.webview.FinWebView;
import com.syvonix.lib.applet.page.view.webview.HtmlWebLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The JS bridge as an applet's web page calls it (the interface its web view holds): a synchronous API answers at
 * once, any other call answers later through the page's invokeCallbackHandler.
 */
public class JSInterfaceTest extends AppletApiCase {

    @Test
    public void syncCallsAnswerAtOnceAndAsyncOnesThroughTheCallback() throws Exception {
        HtmlWebLayout layer = new HtmlWebLayout(host, apis, null, null, null);
        WebView view = (WebView) layer.getWebView().getWebView();
        JSInterface bridge = (JSInterface) shadowOf(view).getJavascriptInterface(FinWebView.JS_INTERFACE_NAME);

        assertEquals("setStorageSync:ok", new JSONObject(
                bridge.invokeHandler("setStorageSync", "{\"key\":\"k\",\"data\":\"v\"}", 1)).getString("errMsg"));
        assertNull(bridge.invokeHandler("getNetworkType", "{}", 2));
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:FinChatJSBridge.invokeCallbackHandler(2,{\"networkType\":\"2g\"})",
                shadowOf(view).getLastEvaluatedJavascript());
    }
}

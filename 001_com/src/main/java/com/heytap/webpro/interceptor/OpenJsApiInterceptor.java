package com.heytap.webpro.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.heytap.webview.extension.activity.WebExtRouter;
import com.heytap.webview.extension.utils.UriUtil;
import com.oplus.web.container.comunication.jsapi.JsApiResponse;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

import org.json.JSONObject;

import java.util.function.Function;

/** The web pages' "open" JS API. */
public class OpenJsApiInterceptor {

    /**
     * Opens the request's "url": a web page through the page function set with d() (which answers
     * the page itself), any other link as a deep link.
     */
    public static class InnerOpenExecutor {
        private final IJsApiFragment fragment;
        private final JsApiObject request;
        private final IJsApiCallback callback;
        private Function<String, Boolean> pageFunction;

        public InnerOpenExecutor(IJsApiFragment fragment, JsApiObject request, IJsApiCallback callback) {
            this.fragment = fragment;
            this.request = request;
            this.callback = callback;
        }

        public InnerOpenExecutor d(Function<String, Boolean> pageFunction) {
            this.pageFunction = pageFunction;
            return this;
        }

        public void c() {
            String url = request.getString("url", null);
            if (TextUtils.isEmpty(url)) {
                JsApiResponse.invokeIllegal(callback, "url is empty");
            } else if (UriUtil.INSTANCE.isNetworkUri(Uri.parse(url))) {
                if (pageFunction == null || !pageFunction.apply(url)) {
                    JsApiResponse.invokeFailed(callback, "page not opened");
                }
            } else if (fragment.getActivity() != null && new WebExtRouter().setUrl(url).startDeepLink(fragment.getActivity())) {
                JsApiResponse.invokeSuccess(callback, new JSONObject());
            } else {
                JsApiResponse.invokeFailed(callback, "no app opens " + url);
            }
        }
    }
}

package com.heytap.vip.webview;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.core.WebProFragment;
import com.oplus.web.container.comunication.jsapi.JsApiResponse;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.JsApiObject;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.function.Function;

/**
 * Opens a web page as a new page of the vip page's own class on top of it, in the same frame and
 * on the back stack under the new page's tag (so the host's top page), with the request's values
 * as its arguments, and answers the request.
 */
public class FragmentFunction implements Function<String, Boolean> {
    private final FragmentActivity activity;
    private final VipWebFragment fragment;
    private final JsApiObject request;
    private final IJsApiCallback callback;

    public FragmentFunction(FragmentActivity activity, VipWebFragment fragment, JsApiObject request, IJsApiCallback callback) {
        this.activity = activity;
        this.fragment = fragment;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public Boolean apply(String url) {
        // The request's other values (isHideToolbar, setBackColor, ...) become the new page's arguments.
        Bundle args = new Bundle();
        JSONObject values = request.asObject();
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            args.putString(key, values.optString(key));
        }
        VipWebFragment page = (VipWebFragment) new WebProFragment.Builder().setUri(Uri.parse(url))
                .addBundle(args).build(activity, fragment.getClass());
        String tag = page.getFragmentTag();
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment.getId(), page, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
        JsApiResponse.invokeSuccess(callback, new JSONObject());
        return true;
    }
}

package com.oplus.web.container.engine.jsapi;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.model.CommonResponse;

import org.json.JSONObject;

/**
 * The web page that JS API calls come from: its screen, its web view and the product it belongs
 * to; it also asks the user for runtime permissions on behalf of a page.
 */
public interface IJsApiFragment {

    FragmentActivity getActivity();

    IWebView getWebView();

    /** The engine's own view of the page as the given type, or null when it is of another type. */
    default <T> T getWebView(Class<T> type) {
        View view = getWebView().getWebView();
        return type.isInstance(view) ? type.cast(view) : null;
    }

    String getProductId();

    LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions);
}

package com.oplus.web.container.engine.jsapi;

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

    String getProductId();

    LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions);
}

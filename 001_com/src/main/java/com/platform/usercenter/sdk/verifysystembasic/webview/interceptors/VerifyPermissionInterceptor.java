/*
 * Answers a web page's permission request by passing it to the hosting web fragment and forwarding
 * the fragment's result into a new LiveData that goes back to the caller.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.interceptors;

import com.oplus.web.container.engine.model.CommonResponse;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.jsbridge.common.interceptor.PermissionInterceptor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.heytap.webpro.core.WebProFragment;

import org.json.JSONObject;

public class VerifyPermissionInterceptor extends PermissionInterceptor {

    @Override
    public LiveData<CommonResponse<JSONObject>> requestPermission(IJsApiFragment context, String[] permission, JSONObject object) {
        // A new holder is made per call; when the context is not a WebProFragment it is returned
        // without ever receiving a value.
        MutableLiveData<CommonResponse<JSONObject>> liveData = new MutableLiveData<>();
        if (context instanceof WebProFragment) {
            // drop observers left from an earlier request before observing again
            ((WebProFragment) context).mLiveDataPermissions.removeObservers(context.getActivity());
            // The observer is tied to the activity's lifecycle, so forwarding stops once that
            // activity is destroyed.
            context.requestPermission(permission).observe(context.getActivity(), liveData::setValue);
        }
        return liveData;
    }
}

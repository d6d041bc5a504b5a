package com.platform.usercenter.sdk.verifysystembasic.webview.interceptors;

import app.core.BridgeResult;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import app.core.PermissionInterceptor;
import app.core.ResultLiveData;

import androidx.lifecycle.LiveData;

import com.heytap.webpro.core.WebProFragment;

import org.json.JSONObject;

public class VerifyPermissionInterceptor extends PermissionInterceptor {

    @Override
    public LiveData<BridgeResult<JSONObject>> requestPermission(IJsApiFragment context, String[] permission, JSONObject object) {
        // The returned LiveData stays empty when the context is not a WebProFragment, so callers
        // then get no result.
        ResultLiveData<BridgeResult<JSONObject>> liveData = new ResultLiveData<>();
        if (context instanceof WebProFragment) {
            // drop observers left from an earlier request before observing again
            ((WebProFragment) context).mLiveDataPermissions.removeObservers(context.getActivity());
            // Results are forwarded as they arrive, tied to the activity lifecycle, so observation
            // stops when the activity is destroyed.
            context.requestPermission(permission).observe(context.getActivity(), liveData::setValue);
        }
        return liveData;
    }
}

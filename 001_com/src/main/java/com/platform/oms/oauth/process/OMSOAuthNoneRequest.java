/*
 * Runs the silent auth flow. When the request's display is "none", it asks AuthViewModel for an
 * auth result, relays that result to the caller's WeakHandler through a Messenger that wraps it,
 * and returns true. Any other display returns false without calling askAuth. The outcome arrives
 * asynchronously after the method returns, as one success or failure callback through
 * OMSOAuthResponse.
 */
package com.platform.oms.oauth.process;

import android.content.Context;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResponse;
import com.platform.oms.bean.OMSOAuthResult;
import com.platform.oms.mvvm.viewmodel.AuthViewModel;
import com.platform.oms.oauth.tool.AuthError;
import com.platform.oms.oauth.tool.BeanConvert;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.tools.handler.WeakHandler;
import com.platform.usercenter.tools.log.UCLogUtil;

/**
 * 静默授权流程
 */
public class OMSOAuthNoneRequest implements OMSOAuthRequestProcess {
    private static final String TAG = "OMSOAuthNoneRequest";

    @Override
    public <RESULT> boolean sendAuthRequest(Context context, OMSOAuthRequest
            mAuthRequest, WeakHandler<RESULT> handler) {
        AuthViewModel mAuthViewModel = new AuthViewModel();
        // Wrapping the handler lets the OMSOAuthResponse callbacks deliver their messages to it.
        Messenger mTaskHandler =  new Messenger(handler);
        // TextUtils.equals accepts null, so a null display gives false.
        if (TextUtils.equals(mAuthRequest.display,"none")) {
            UCLogUtil.d(TAG, "OMSOAuthNoneRequest.sendAuthRequest");
            // The observer is removed once a success or error result has been reported.
            LiveData<Resource<OMSOAuthResult>> liveData = mAuthViewModel.askAuth(mAuthRequest);
            // An anonymous class is used rather than a lambda so that this inside onChanged refers
            // to the observer passed to removeObserver.
            liveData.observeForever(new Observer<Resource<OMSOAuthResult>>() {
                @Override
                public void onChanged(Resource<OMSOAuthResult> resource) {
                    if (Resource.isSuccessed(resource.status)) {
                        // Removing the observer before replying means later emissions on the same
                        // LiveData send no second callback.
                        liveData.removeObserver(this);
                        UCLogUtil.d(TAG, "sendAuthRequest.response.data:" + resource.data);
                        if (resource.data != null) {
                            OMSOAuthResponse.sendAuthSuccessCallback(BeanConvert.innerToOuter(mAuthRequest, resource.data), mAuthRequest.requestTag, mTaskHandler);
                        } else {
                            // A successful status without data is reported as a token failure
                            // under the request's own requestTag field.
                            AuthError authError = AuthError.ERROR_AUTH_GETTOKEN_FAIL;
                            OMSOAuthResponse.sendAuthFailCallback(authError.getErrorCode(), authError.getErrorMessage(), mAuthRequest.requestTag, mTaskHandler);
                        }
                    } else if(Resource.isError(resource.status)) {
                        liveData.removeObserver(this);
                        OMSOAuthResponse.sendAuthFailCallback(String.valueOf(resource.code), resource.message, mAuthRequest.requestTag, mTaskHandler);
                        UCLogUtil.d(TAG, "sendAuthRequest.data error");
                    }
                }
            });
            return true;
        }
        return false;
    }
}

/*
 * Runs the authorization and auth-info requests through AuthViewModel and reports each outcome to
 * the caller's WeakHandler through a Messenger. observeUntilDone attaches a forever observer that
 * forwards every emission and detaches itself at the first success or error, so loading states
 * pass through without ending the wait. For authorization, sendAuthResult turns the result into a
 * code or token callback or a refusal; the auth-info path sends the info or a fixed failure. Both
 * entry points must be called on the main thread, as LiveData.observeForever requires.
 */
package com.platform.oms.mvvm.logic;

import android.os.Messenger;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.platform.oms.bean.OMSOAuthResponse;
import com.platform.oms.bean.request.OMSUserAuthInfoRequest;
import com.platform.oms.bean.request.OMSUserAuthRequest;
import com.platform.oms.bean.response.OMSUserAuthInfoResponse;
import com.platform.oms.mvvm.viewmodel.AuthViewModel;
import com.platform.oms.oauth.tool.AuthError;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.tools.handler.WeakHandler;
import com.platform.usercenter.tools.log.UCLogUtil;

public class AuthLogic {

    private static final String TAG = "AuthLogic";

    /**
     * Shared Gson used to turn response data back into JSON before it is parsed into the
     * callback's result type.
     */
    private final Gson mGson = new Gson();

    private final AuthViewModel mAuthViewModel = new AuthViewModel();

    /**
     * Each resource reaches the caller before the terminal check, so the final success or error is
     * still delivered; if the stream never reaches either status, the observer stays registered.
     */
    private static <T extends Resource> void observeUntilDone(LiveData<T> liveData, Observer<T> observer) {
        liveData.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T resource) {
                observer.onChanged(resource);
                if (Resource.isSuccessed(resource.status) || Resource.isError(resource.status)) {
                    liveData.removeObserver(this);
                }
            }
        });
    }

    /**
     * Only success and error statuses produce a message; any other status sends nothing. Every
     * failure, including a success without data, is reported as ERROR_AUTH_REFUSEE with the
     * request's tag, whatever the server returned.
     */
    private void sendAuthResult(OMSUserAuthRequest request, Messenger messenger, Resource resource) {
        if (Resource.isSuccessed(resource.status)) {
            if (resource.data != null) {
                UCLogUtil.d(TAG, "resource.data :" + resource.data);
                // A responseType of exactly "code" selects the code result; any other value,
                // including null, falls through to the token result. The data is serialized back
                // to JSON so fromJson can read it into the chosen type.
                if (TextUtils.equals("code", request.responseType)) {
                    OMSOAuthResponse.sendAuthSuccessCallback(
                            OMSOAuthResponse.OMSAuthCodeResult.fromJson(mGson.toJson(resource.data))
                            , OMSUserAuthRequest.getRequestTag(request),
                            messenger);
                    UCLogUtil.d(TAG, "OMSOAuthConstant.OAUTH_RESPONSE_TYPE_CODE");
                } else {
                    OMSOAuthResponse.sendAuthSuccessCallback(
                            OMSOAuthResponse.OMSAuthTokenResult.fromJson(mGson.toJson(resource.data))
                            , OMSUserAuthRequest.getRequestTag(request),
                            messenger);
                    UCLogUtil.d(TAG, "OMSOAuthConstant.OAUTH_RESPONSE_TYPE_TOKEN");
                }
            } else {
                AuthError authError = AuthError.ERROR_AUTH_REFUSEE;
                OMSOAuthResponse.sendAuthFailCallback(
                        authError.getErrorCode(),
                        authError.getErrorMessage(),
                        OMSUserAuthRequest.getRequestTag(request),
                        messenger);
                UCLogUtil.d(TAG, "auth data is null");
            }
        } else if (Resource.isError(resource.status)) {
            AuthError authError = AuthError.ERROR_AUTH_REFUSEE;
            OMSOAuthResponse.sendAuthFailCallback(
                    authError.getErrorCode(),
                    authError.getErrorMessage(),
                    OMSUserAuthRequest.getRequestTag(request),
                    messenger);
            UCLogUtil.d(TAG, "auth error");
        }
    }

    /**
     * The observer is removed once a success or error result has been reported.
     */
    public <RESULT> void auth(OMSUserAuthRequest request, WeakHandler<RESULT> handler) {
        UCLogUtil.d(TAG, "AuthLogic.auth");
        // The Messenger wraps the handler, so each callback arrives as a Message delivered to that
        // handler.
        Messenger messenger = new Messenger(handler);
        observeUntilDone(mAuthViewModel.auth(request), resource -> sendAuthResult(request, messenger, resource));
    }

    public <RESULT> void getUserAuthInfo(OMSUserAuthInfoRequest request, WeakHandler<RESULT> handler) {
        UCLogUtil.d(TAG, "AuthLogic.getUserAuthInfo");
        Messenger messenger = new Messenger(handler);
        observeUntilDone(mAuthViewModel.getUserAuthInfo(request), resource -> {
            if (Resource.isSuccessed(resource.status)) {
                if (resource.data != null) {
                    UCLogUtil.d(TAG, "getUserAuthInfo.resource.data :" + resource.data);
                    OMSOAuthResponse.sendUserAuthInfo(resource.data, messenger);
                } else {
                    // Unlike authorization failures, auth-info failures carry an empty request
                    // tag.
                    AuthError authError = AuthError.ERROR_GET_USER_AUTH_INFO;
                    OMSOAuthResponse.sendAuthFailCallback(
                            authError.getErrorCode(),
                            authError.getErrorMessage(),
                            "",
                            messenger);
                }
            } else if (Resource.isError(resource.status)) {
                UCLogUtil.d(TAG, "getUserAuthInfo.error");
                AuthError authError = AuthError.ERROR_GET_USER_AUTH_INFO;
                OMSOAuthResponse.sendAuthFailCallback(
                        authError.getErrorCode(),
                        authError.getErrorMessage(),
                        "",
                        messenger);
            }
        });
    }
}

/*
 * Shows the authorization web page full screen and sends its outcome back to the caller over the
 * Messenger passed in the intent. When the page posts a finish event for its own WebView, the
 * page's result JSON is parsed. If that JSON carries responseType "auth", it is treated as
 * parameters for a further server call through AuthViewModel. The answer to that call is
 * serialized with Gson and returned as a code or token result. Otherwise the JSON itself is
 * returned as the result. Success and failure callbacks both finish the activity.
 */
package com.platform.oms.oauth;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResponse;
import com.platform.oms.bean.request.OMSUserAuthRequest;
import com.platform.oms.mvvm.viewmodel.AuthViewModel;
import com.platform.oms.oauth.tool.AuthCheck;
import com.platform.oms.oauth.tool.AuthError;
import com.platform.oms.ui.LoadingWebActivity;
import com.platform.oms.ui.js.JSCommondMethod;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.tools.log.UCLogUtil;

/**
 * 类描述:授权中心 Page
 */
public class OAuthPageActivity extends LoadingWebActivity {
    private static final String TAG = "OMSOAuthActivity";
    private Messenger mRemoteReqMessenger;
    private OMSOAuthRequest mAuthRequest;

    /**
     * Builds a new AuthViewModel outside any ViewModelProvider and observes it with
     * observeForever, so the observer is not bound to this activity's lifecycle. Each emitted
     * resource is handled with the response type captured at call time.
     */
    private void authFromH5(OMSUserAuthRequest requestAuthParams, final String responseType) {
        final AuthViewModel vm = new AuthViewModel();
        vm.authFromH5(requestAuthParams).observeForever(resource -> handleAuthFromH5Result(responseType, resource));
    }

    /**
     * A status that is neither success nor error sends nothing and leaves the page open until the
     * next emission. Success with data, success without data, and error each send one callback.
     */
    private void handleAuthFromH5Result(String responseType, Resource resource) {
        if (Resource.isSuccessed(resource.status)) {
            if (resource.data != null) {
                UCLogUtil.d(TAG, "resource.data received");
                // For example, responseType "code" turns resource.data into JSON with Gson and
                // parses it as a code result. "token", or any other value, parses the same JSON as
                // a token result.
                if ("code".equals(responseType)) {
                    OMSOAuthResponse
                            .sendAuthSuccessCallback(
                                    OMSOAuthResponse.OMSAuthCodeResult
                                            .fromJson(new Gson().toJson(resource.data)),
                                    OMSOAuthRequest.getRequestTag(mAuthRequest),
                                    mRemoteReqMessenger);
                } else {
                    OMSOAuthResponse
                            .sendAuthSuccessCallback(OMSOAuthResponse.OMSAuthTokenResult
                                            .fromJson(new Gson().toJson(resource.data)),
                                    OMSOAuthRequest.getRequestTag(mAuthRequest),
                                    mRemoteReqMessenger);
                }
                UCLogUtil.d(TAG, "OMSOAuthConstant.OAUTH_RESPONSE_TYPE_TOKEN");
                //授权成功回调，返回结果
            } else {
                //授权中心数据是空 返回授权失败
                AuthError authError = AuthError.ERROR_AUTH_REFUSEE;
                OMSOAuthResponse
                        .sendAuthFailCallback(authError.getErrorCode(),
                                authError.getErrorMessage(),
                                OMSOAuthRequest.getRequestTag(mAuthRequest),
                                mRemoteReqMessenger);
                UCLogUtil.d(TAG, "auth data is null");
            }
            // Runs after either the success callback or the null-data failure.
            finish();
        } else if (Resource.isError(resource.status)) {
            AuthError authError = AuthError.ERROR_AUTH_REFUSEE;
            OMSOAuthResponse.sendAuthFailCallback(authError.getErrorCode(),
                    authError.getErrorMessage(),
                    OMSOAuthRequest.getRequestTag(mAuthRequest),
                    mRemoteReqMessenger);
            UCLogUtil.d(TAG, "auth error");
            finish();
        }
    }


    /**
     * An unavailable request is answered with ERROR_AUTH_GETTOKEN_FAIL, and the activity finishes
     * before super.onCreate runs.
     */
    private void initData() {
        mAuthRequest = getIntent().getParcelableExtra("EXTRA_AUTH_REQUET_ENTITY");
        mRemoteReqMessenger = getIntent().getParcelableExtra("EXYRA_THIRDPART_HANDLER");
        if (AuthCheck.isUnavailable(mAuthRequest)) {
            UCLogUtil.d(TAG, "OMSOAuthActivity AuthRequest isUnavailable");
            sendFailMsg(AuthError.ERROR_AUTH_GETTOKEN_FAIL);
        }
    }

    /**
     * A null or empty result is reported as ERROR_AUTH_EMPTY_OPERATERESULT. Otherwise the JSON is
     * first parsed as OMSUserAuthRequest. If it parses and its responseType is "auth", a server
     * call is made. Otherwise the same JSON is sent as the final result, chosen by the original
     * request's responseType.
     */
    private void onAuthSuccess(String operateResult) {
        if (TextUtils.isEmpty(operateResult)) {
            sendFailMsg(AuthError.ERROR_AUTH_EMPTY_OPERATERESULT);
        } else {
            // The result type always comes from the original request; the parsed parameters'
            // responseType only selects the "auth" path.
            String finalResponseType = mAuthRequest.responseType;
            OMSUserAuthRequest requestAuthParams = OMSUserAuthRequest.fromJson(operateResult);
            if (requestAuthParams != null && TextUtils
                    .equals("auth",
                            requestAuthParams.responseType)) {
                // The activity stays open here; handleAuthFromH5Result finishes it once the server
                // answers with success or error.
                authFromH5(requestAuthParams, finalResponseType);
            } else if (TextUtils.equals("code",
                    mAuthRequest.responseType)) {
                UCLogUtil.d(TAG, "OMSOAuthActivity OMSAuthCodeResult");
                OMSOAuthResponse.sendAuthSuccessCallback(
                        OMSOAuthResponse.OMSAuthCodeResult.fromJson(operateResult),
                        OMSOAuthRequest.getRequestTag(mAuthRequest),
                        mRemoteReqMessenger);
                finish();
            } else {
                UCLogUtil.d(TAG, "OMSOAuthActivity OMSAuthTokenResult");
                OMSOAuthResponse.sendAuthSuccessCallback(
                        OMSOAuthResponse.OMSAuthTokenResult.fromJson(operateResult),
                        OMSOAuthRequest.getRequestTag(mAuthRequest),
                        mRemoteReqMessenger);
                finish();
            }

        }
    }

    private void sendFailMsg(AuthError authError) {
        OMSOAuthResponse.sendAuthFailCallback(authError.getErrorCode(),
                authError.getErrorMessage(),
                OMSOAuthRequest.getRequestTag(mAuthRequest),
                mRemoteReqMessenger);
        this.finish();
        UCLogUtil.d(TAG, "OMSOAuthActivity sendFailMsg");
    }

    @Override
    public void handlerServerMessage(Message msg) {
        switch (msg.what) {
            case JSCommondMethod.COMMAND_EVENT_ONFINISH_RESULT: {
                UCLogUtil.d(TAG, "OMSOAuthActivity JSCommondMethod.COMMAND_EVENT_ONFINISH_RESULT");
                JSCommondMethod.JSFinishEvent eventData = (JSCommondMethod.JSFinishEvent) msg.obj;
                WebView webView = mPageWebFragment.getWebView();
                // A finish event that is null, comes from another WebView, or is not of type
                // "authentication" is ignored. Nothing is reported and the page stays open.
                if (eventData != null && webView != null) {
                    if (eventData.eventTag == webView.hashCode()) {
                        JSCommondMethod.JSFinishEvent.JSFinishOperate operateResult = eventData.operate;
                        if (operateResult != null
                                && "authentication".equals(operateResult.operateType)) {
                            if (operateResult.operateSuccess) {
                                onAuthSuccess(operateResult.operateResult);
                            } else {
                                // A failed authentication is reported as ERROR_AUTH_GETTOKEN_FAIL.
                                sendFailMsg(AuthError.ERROR_AUTH_GETTOKEN_FAIL);
                            }
                        }
                    }
                }
                break;
            }
            default:
                super.handlerServerMessage(msg);
                break;
        }
    }

    /**
     * Back is answered as a cancel and closes the page through sendFailMsg; the default back
     * handling is not called.
     */
    @Override
    public void onBackPressed() {
        UCLogUtil.d(TAG, "OMSOAuthActivity onBackPressed");
        sendFailMsg(AuthError.ERROR_AUTH_CANCEL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A recreated activity is told to finish, but initData still runs and super.onCreate still
        // runs after it.
        if (savedInstanceState != null) {
            finish();
        }
        initData();
        UCLogUtil.d(TAG, "OMSOAuthActivity onCreate");
        super.onCreate(savedInstanceState);
    }
}

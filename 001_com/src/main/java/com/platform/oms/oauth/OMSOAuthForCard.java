/*
 * Starts an authorization from outside any activity and reports the result to the caller's
 * Handler. sendAuthRequest posts startAuth to the UI executor. startAuth stores the request and
 * wraps the Handler in a Messenger, then asks the server through AuthViewModel. If the answer
 * carries a decision URI and a session id, OMSOAuthPreLoadActivity is started in a new task to
 * continue in a web page. Otherwise the answer is converted with BeanConvert and sent as the
 * result. Every method after startAuth relies on the fields it sets.
 */
package com.platform.oms.oauth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Messenger;
import android.text.TextUtils;

import com.platform.oms.bean.OMSAuthUrlRequest;
import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResponse;
import com.platform.oms.bean.OMSOAuthResult;
import com.platform.oms.mvvm.viewmodel.AuthViewModel;
import com.platform.oms.oauth.tool.AuthError;
import com.platform.oms.oauth.tool.BeanConvert;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.tools.log.UCLogUtil;

import org.brivirel.common.executors.Executors;

/**
 * 卡片使用，卡片单独实现
 */
public class OMSOAuthForCard {

    private static final String TAG = "OMSOAuthForCard";
    private OMSOAuthRequest mAuthRequest;
    private Handler mCallBackHandler;
    private Messenger mRemoteReqMessenger;
    private Context mContext;
    private AuthViewModel mAuthViewModel;

    public OMSOAuthForCard(Context context) {
        this.mContext = context;
        mAuthViewModel = new AuthViewModel();
    }

    /**
     * Success with both decisionUri and processSessionId opens the preload page. Success with
     * other data is converted and sent at once. Success with null data is reported as
     * ERROR_AUTH_GETTOKEN_FAIL. An error passes on the resource's code and message. Any other
     * status sends nothing.
     */
    private void handleAuthResult(Resource<OMSOAuthResult> responseResource) {
        if (Resource.isSuccessed(responseResource.status)) {
            UCLogUtil.d(TAG, "authResult.data received");
            if (responseResource.data != null) {
                if (!TextUtils.isEmpty(responseResource.data.decisionUri)
                        && !TextUtils.isEmpty(responseResource.data.processSessionId)) {
                    // For example, a decisionUri without a query, a session id s and display
                    // "popup" give that URI followed by ?processSessionId=s&display=popup.
                    String authUrl = Uri.parse(responseResource.data.decisionUri).buildUpon().
                            appendQueryParameter("processSessionId", responseResource.data.processSessionId)
                            .appendQueryParameter("display", mAuthRequest.display).build().toString();
                    launchOAuthActivity(authUrl);
                } else {
                    OMSOAuthResult baseResult = responseResource.data;
                    sendSuccessMsg(BeanConvert.innerToOuter(mAuthRequest, baseResult));
                }
            } else {
                sendFailMsg(AuthError.ERROR_AUTH_GETTOKEN_FAIL);
            }
        } else if (Resource.isError(responseResource.status)) {
            UCLogUtil.d(TAG, "authResult.data error");
            sendFailMsg(String.valueOf(responseResource.code), responseResource.message);
        }
    }

    private void startAuth(OMSOAuthRequest omsOAuthRequest, Handler handler) {
        this.mAuthRequest = omsOAuthRequest;
        this.mCallBackHandler = handler;
        // Callbacks sent through OMSOAuthResponse reach the caller's Handler through this
        // Messenger. The same Messenger is handed to the preload page so that it can answer the
        // same Handler.
        this.mRemoteReqMessenger = new Messenger(mCallBackHandler);
        // A null request is reported as failed with a null request tag and no server call is made.
        if (mAuthRequest == null) {
            sendFailMsg(AuthError.ERROR_AUTH_GETTOKEN_FAIL);
        }
        if (mAuthRequest != null) {
            preLoadUrl();
        }
    }

    private void preLoadUrl() {
        // With no lifecycle owner here, the result is observed with observeForever; each emission
        // goes to handleAuthResult.
        mAuthViewModel.askAuth(mAuthRequest).observeForever(this::handleAuthResult);
    }

    private void sendFailMsg(AuthError authError) {
        sendFailMsg(authError.getErrorCode(), authError.getErrorMessage());
    }

    /**
     * 跳转授权中心预加载页面
     *
     * @param authCenterUrl 授权中心地址
     */
    public void launchOAuthActivity(String authCenterUrl) {
        String display = mAuthRequest.display;
        Intent launchIntent = new Intent(mContext, OMSOAuthPreLoadActivity.class);
        // Every display value opens OMSOAuthPreLoadActivity; a null display is treated as "page".
        switch (display == null ? "page" : display) {
            case "wap":
            case "popup":
            case "touch":
                launchIntent = new Intent(mContext, OMSOAuthPreLoadActivity.class);
                break;
            case "page":
                launchIntent = new Intent(mContext, OMSOAuthPreLoadActivity.class);
                break;
            default:
                break;
        }

        launchIntent.putExtra("extra_url", authCenterUrl);
        launchIntent.putExtra("EXTRA_AUTH_REQUET_ENTITY", mAuthRequest);
        launchIntent.putExtra("EXYRA_THIRDPART_HANDLER", mRemoteReqMessenger);
        // Required because mContext need not be an Activity, and an activity can be started from a
        // non-Activity context only in a new task.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(launchIntent);
    }

    /**
     * 授权接口
     *
     * @param authRequest 请求参数
     * @param handler     结果回调
     */
    public void sendAuthRequest(OMSOAuthRequest authRequest, Handler handler) {
        // startAuth runs on the UI executor because LiveData observeForever must be called on the
        // main thread.
        Executors.ui().execute(() -> startAuth(authRequest, handler));
    }

    /**
     * Reads mAuthRequest.requestTag directly, so it expects startAuth to have stored a non-null
     * request.
     */
    public void sendSuccessMsg(OMSAuthUrlRequest.BaseAuthResult result) {
        OMSOAuthResponse.sendAuthSuccessCallback(result, mAuthRequest.requestTag,
                mRemoteReqMessenger);
    }

    /**
     * @param code 错误码
     * @param msg  错误内容
     */
    private void sendFailMsg(String code, String msg) {
        // The request tag is sent as null when no request was stored.
        OMSOAuthResponse.sendAuthFailCallback(code, msg,
                mAuthRequest == null ? null : mAuthRequest.requestTag, mRemoteReqMessenger);
    }
}

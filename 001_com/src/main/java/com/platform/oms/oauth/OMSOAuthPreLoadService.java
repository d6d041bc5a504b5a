/*
 * Receives an auth request and a reply Messenger as intent extras, asks AuthViewModel for an auth
 * result, and then either answers the caller at once or opens an auth page that loads a decision
 * URL. Control runs from onStartCommand through initData, checkPreLoad and preLoadUrl. The
 * LiveData observer then hands each emitted Resource to handleAuthResult, which ends in
 * sendSuccessMsg, sendFailMsg or launchAuthActivity, and each of these calls stopSelf.
 * mAuthRequest and mRemoteReqMessenger are shared state, replaced on each start command and
 * forwarded to the opened page.
 */
package com.platform.oms.oauth;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Messenger;
import android.text.TextUtils;

import com.platform.oms.bean.OMSAuthUrlRequest;
import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResponse;
import com.platform.oms.bean.OMSOAuthResult;
import com.platform.oms.mvvm.viewmodel.AuthViewModel;
import com.platform.oms.oauth.tool.AuthCheck;
import com.platform.oms.oauth.tool.AuthError;
import com.platform.oms.oauth.tool.BeanConvert;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.tools.log.UCLogUtil;

/**
 * 用于判断是否直接加载登录，还是需要弹出户权限的弹窗
 */
public class OMSOAuthPreLoadService extends Service {
    private static final String TAG = "OMSOAuthPreLoadService";
    /**
     * Where success and failure replies are sent; it is also put into the intent for the auth page
     * activity.
     */
    private Messenger mRemoteReqMessenger;
    private OMSOAuthRequest mAuthRequest;
    private AuthViewModel mAuthViewModel;
    @Override
    public void onCreate() {
        super.onCreate();
        UCLogUtil.d(TAG, "OMSOAuthPreLoadService onCreate");
        // Every start command calls askAuth on this same instance.
        mAuthViewModel = new AuthViewModel();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        initData(intent);
        checkPreLoad();
        // The restart mode is left to the base Service; the auth work continues asynchronously
        // through the observer after this returns.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives binders nothing, so the service is used only as a started service.
        return null;
    }

    private void checkPreLoad() {
        // Null when the request was unavailable or no request has been read yet; checkPreLoad then
        // sends no reply.
        if (mAuthRequest == null) {
            return;
        }

        preLoadUrl();

    }

    /**
     * An unavailable request is answered with ERROR_AUTH_UNAVAILABLE right away and mAuthRequest
     * is cleared, so checkPreLoad does not call preLoadUrl for it.
     */
    private void initData(Intent intent) {
        if (intent == null) {
            // A null intent leaves both fields as they were from any earlier start.
            return;
        }
        try {
            // These extra keys are spelled as written and are the same ones launchAuthActivity
            // puts back for the auth page.
            mAuthRequest = intent.getParcelableExtra("EXTRA_AUTH_REQUET_ENTITY");
            mRemoteReqMessenger = intent.getParcelableExtra("EXYRA_THIRDPART_HANDLER");
            if (AuthCheck.isUnavailable(mAuthRequest)) {
                UCLogUtil.d(TAG, "OMSOAuthPreLoadService AuthRequest isUnavailable");
                // The reply is sent before mAuthRequest is cleared so that getRequestTag still
                // reads this request's tag; sendFailMsg also stops the service.
                sendFailMsg(AuthError.ERROR_AUTH_UNAVAILABLE);
                mAuthRequest = null;
                return;
            }
        } catch (Exception e) {
            // A failure while reading the extras is only logged; the fields keep whatever was
            // assigned before the throw.
            UCLogUtil.e(e.getMessage());
        }
    }

    private void preLoadUrl() {
        // observeForever needs no lifecycle owner; every emitted Resource, including loading
        // states, reaches handleAuthResult.
        mAuthViewModel.askAuth(mAuthRequest).observeForever(authResult ->{
            handleAuthResult(authResult);
        });
    }

    /**
     * Loading or any other non-success, non-error status is ignored; a successful result with null
     * data is reported as ERROR_AUTH_UNAVAILABLE.
     */
    private void handleAuthResult(Resource authResult) {
        if (Resource.isSuccessed(authResult.status)) {
            UCLogUtil.d(TAG, "OMSOAuthPreLoadService authResult.data:" + authResult.data);
            if (authResult.data != null) {
                // 没有授权决策页时直接返回授权结果
                if (TextUtils.isEmpty(((OMSOAuthResult)authResult.data).decisionUri) || TextUtils.isEmpty(((OMSOAuthResult)authResult.data).processSessionId)) {
                    // An empty decisionUri or an empty processSessionId means there is no decision
                    // page, so the result is converted and returned to the caller directly.
                    sendSuccessMsg(BeanConvert.innerToOuter(mAuthRequest, (OMSOAuthResult) authResult.data));
                    UCLogUtil.d(TAG, "OMSOAuthPreLoadService decisionUri&processSessionId is null");
                    return;
                }
                // For example, decisionUri "/decide", processSessionId "abc" and display "popup"
                // give "/decide?processSessionId=abc&display=popup", with the values URL-encoded
                // by the builder.
                String decisionUrl =
                        Uri.parse(((OMSOAuthResult)authResult.data).decisionUri)
                                .buildUpon()
                                .appendQueryParameter(
                                        "processSessionId", ((OMSOAuthResult) authResult.data).processSessionId)
                                .appendQueryParameter("display", mAuthRequest.display)
                                .build()
                                .toString();
                launchAuthActivity(decisionUrl);
                UCLogUtil.d(TAG, "OMSOAuthPreLoadService launchAuthActivity");
            } else {
                sendFailMsg(AuthError.ERROR_AUTH_UNAVAILABLE);
            }
        } else if (Resource.isError(authResult.status)) {
            // The numeric code from the Resource is sent as a string next to its message.
            sendFailMsg(String.valueOf(authResult.code), authResult.message);
            UCLogUtil.d(TAG, "OMSOAuthPreLoadService authResult.data error");
        }
    }

    public void launchAuthActivity(String url) {
        String display = mAuthRequest.display;
        // Default target; it stays in use for any display not listed below, such as "none".
        Intent intent = new Intent(this, OAuthPageActivity.class);
        // A null display is treated as "page", because switching on a String calls hashCode on it.
        switch (display == null ? "page" : display) {
            case "page":
                intent = new Intent(this, OAuthPageActivity.class);
                break;
            case "bottom":
                intent = new Intent(this, AuthBottomWebDialogActivity.class);
                break;
            case "popup":
            case "touch":
            case "wap":
                intent = new Intent(this, AuthCenterDialogActivity.class);
                break;
        }
        intent.putExtra("extra_url", url);
        intent.putExtra("EXTRA_AUTH_REQUET_ENTITY", mAuthRequest);
        intent.putExtra("EXYRA_THIRDPART_HANDLER", mRemoteReqMessenger);
        // Needed to start an activity from a Service context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The service stops once the page is launched; the request and the Messenger travel with
        // the intent.
        stopSelf();
    }

    public void sendSuccessMsg(OMSAuthUrlRequest.BaseAuthResult data) {
        // Replies with the converted result under the request's tag, then stops the service.
        OMSOAuthResponse.sendAuthSuccessCallback(data, OMSOAuthRequest.getRequestTag(mAuthRequest), mRemoteReqMessenger);
        stopSelf();
    }

    private void sendFailMsg(AuthError error) {
        // Maps a predefined AuthError onto the same code and message form used for server errors.
        sendFailMsg(error.getErrorCode(), error.getErrorMessage());
    }

    private void sendFailMsg(String errorCode, String errorMsg) {
        OMSOAuthResponse.sendAuthFailCallback(errorCode, errorMsg, OMSOAuthRequest.getRequestTag(mAuthRequest), mRemoteReqMessenger);
        stopSelf();
    }
}

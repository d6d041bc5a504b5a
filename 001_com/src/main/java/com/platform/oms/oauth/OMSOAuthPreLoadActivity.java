/*
 * Asks the server how to authorize a request before any web page is shown. onCreate reads the
 * request and the caller's Messenger, and stops if the request is unavailable. Otherwise it calls
 * askAuth when the request has an authentication token, and askAuthNoToken when it does not. Both
 * observe AuthViewModel with this activity as owner. A decision URI in the answer opens a dialog,
 * page or bottom-sheet activity, chosen by display, which takes over replying. Any other outcome
 * is sent here as a success or failure callback. Every path that sends a callback or opens the
 * next page also finishes this activity.
 */
package com.platform.oms.oauth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.heytap.nearx.uikit.utils.NearThemeOverlay;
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

public class OMSOAuthPreLoadActivity extends AppCompatActivity {
    private static final String TAG = "OMSOAuthPreLoadActivity";
    private AuthViewModel mAuthViewModel;
    private Messenger mRemoteReqMessenger;
    private OMSOAuthRequest mAuthRequest;

    /**
     * Used when the request carries an authentication token; results go to handleAuthResult.
     */
    private void askAuth() {
        // Observed with this activity as owner, so the observer is removed when it is destroyed.
        mAuthViewModel.askAuth(mAuthRequest).observe(this, this::handleAuthResult);
    }

    private void askAuthNoToken() {
        mAuthViewModel.askAuthNoToken(mAuthRequest).observe(this, this::handleAuthNoTokenResult);
    }

    /**
     * Sending a callback or opening the next page finishes the activity, so this check drops later
     * emissions instead of sending a second callback.
     */
    private void handleAuthResult(Resource<OMSOAuthResult> responseResource) {
        if (isFinishing()) {
            return;
        }
        if (Resource.isSuccessed(responseResource.status)) {
            UCLogUtil.d(TAG, "responseResource.data received");
            if (responseResource.data != null) {
                if (!TextUtils.isEmpty(responseResource.data.decisionUri) &&
                        !TextUtils.isEmpty(responseResource.data.processSessionId)) {
                    String authUrl = Uri.parse(responseResource.data.decisionUri).buildUpon().
                            appendQueryParameter("processSessionId", responseResource.data.processSessionId)
                            .appendQueryParameter("display", mAuthRequest.display).build().toString();
                    launchAuthActivity(authUrl);
                    UCLogUtil.d(TAG, "launchAuthActivity");
                } else {
                    OMSOAuthResult baseResult = responseResource.data;
                    sendSuccessMsg(BeanConvert.innerToOuter(mAuthRequest, baseResult));
                    UCLogUtil.d(TAG, "response.data.decisionUri & response.data.processSessionId is null");
                }
            } else {
                // Success without data passes on the resource's own code and message as a failure.
                sendFailMsg(String.valueOf(responseResource.code), responseResource.message);
            }
        } else if (Resource.isError(responseResource.status)) {
            sendFailMsg(String.valueOf(responseResource.code), responseResource.message);
            UCLogUtil.d(TAG, "authResult.data error");
        }
    }

    private void handleAuthNoTokenResult(Resource<OMSOAuthResult> responseResource) {
        if (isFinishing()) {
            return;
        }
        if (Resource.isSuccessed(responseResource.status)) {
            UCLogUtil.i(TAG, "askAuthNoToken success");
            // Without a token, only decisionUri is needed; no processSessionId is appended to the
            // URL.
            if (responseResource.data != null && !TextUtils.isEmpty(responseResource.data.decisionUri)) {
                UCLogUtil.i(TAG, "launchAuthActivity");
                // For example, a decisionUri without a query and display "bottom" give that URI
                // followed by ?display=bottom.
                String authUrl = Uri.parse(responseResource.data.decisionUri).buildUpon().
                        appendQueryParameter("display", mAuthRequest.display).build().toString();
                launchAuthActivity(authUrl);
            } else {
                UCLogUtil.i(TAG, "askAuthNoToken no data");
                sendFailMsg(String.valueOf(responseResource.code), responseResource.message);
            }
        } else if (Resource.isError(responseResource.status)) {
            UCLogUtil.i(TAG, "askAuthNoToken error");
            sendFailMsg(String.valueOf(responseResource.code), responseResource.message);
        }
    }

    private void initData() {
        mAuthRequest = getIntent().getParcelableExtra("EXTRA_AUTH_REQUET_ENTITY");
        mRemoteReqMessenger = getIntent().getParcelableExtra("EXYRA_THIRDPART_HANDLER");
        if (AuthCheck.isUnavailable(mAuthRequest)) {
            sendFailMsg(AuthError.ERROR_AUTH_GETTOKEN_FAIL);
        }
    }

    private void preLoadUrl() {
        // 没有 token 时走未登录的授权流程
        if (!TextUtils.isEmpty(mAuthRequest.authenticationToken)) {
            askAuth();
        } else {
            askAuthNoToken();
        }
    }

    private void sendFailMsg(AuthError authError) {
        sendFailMsg(authError.getErrorCode(), authError.getErrorMessage());
    }

    public void launchAuthActivity(String authCenterUrl) {
        // Display values not listed below keep this dialog intent.
        Intent launchIntent = new Intent(this, AuthCenterDialogActivity.class);
        String display = mAuthRequest.display;
        switch (display) {
            case "wap":
            case "popup":
            case "touch":
                launchIntent = new Intent(this, AuthCenterDialogActivity.class);
                break;
            case "page":
                launchIntent = new Intent(this, OAuthPageActivity.class);
                break;
            case "bottom":
                launchIntent = new Intent(this, AuthBottomWebDialogActivity.class);
                break;
            default:
                break;
        }
        launchIntent.putExtra("extra_url", authCenterUrl);
        launchIntent.putExtra("EXTRA_AUTH_REQUET_ENTITY", mAuthRequest);
        launchIntent.putExtra("EXYRA_THIRDPART_HANDLER", mRemoteReqMessenger);
        startActivity(launchIntent);
        // This page finishes once the next activity starts, and that activity sends the remaining
        // result over the same Messenger.
        finish();
    }

    /**
     * Back is answered as a cancel and finishes this page through sendFailMsg; the default back
     * handling is not called.
     */
    @Override
    public void onBackPressed() {
        sendFailMsg(AuthError.ERROR_AUTH_CANCEL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme overlay is applied before setContentView, so the layout is inflated with it.
        NearThemeOverlay.getInstance().applyThemeOverlays(this);
        setContentView(R.layout.auth_preload_activity);
        // Obtained through ViewModelProvider, so the ViewModel is scoped to this activity.
        mAuthViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        initData();
        // An unavailable request was answered as failed and the page is closing: nothing to ask.
        if (!isFinishing()) {
            preLoadUrl();
        }
        UCLogUtil.d(TAG, "OMSOAuthPreLoadActivity onCreate");
    }

    /**
     * 授权回调成功
     *
     * @param result 结果数据
     */
    public void sendSuccessMsg(OMSAuthUrlRequest.BaseAuthResult result) {
        OMSOAuthResponse.sendAuthSuccessCallback(result, OMSOAuthRequest.getRequestTag(mAuthRequest), mRemoteReqMessenger);
        finish();
        UCLogUtil.d(TAG, "OMSOAuthPreLoadActivity sendSuccessMsg");
    }

    /**
     * 授权结果失败
     *
     * @param code 错误码
     * @param msg  错误内容
     */
    public void sendFailMsg(String code, String msg) {
        // Sends the failure with the request's tag, then finishes, so handleAuthResult and
        // handleAuthNoTokenResult ignore any later emission.
        OMSOAuthResponse.sendAuthFailCallback(code, msg, OMSOAuthRequest.getRequestTag(mAuthRequest), mRemoteReqMessenger);
        finish();
        UCLogUtil.d(TAG, "OMSOAuthPreLoadActivity sendFailMsg");
    }
}

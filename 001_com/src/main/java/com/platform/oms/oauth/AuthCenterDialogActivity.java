/*
 * Runs the authorization web page as a dialog and sends its outcome back to the caller over the
 * Messenger passed in the intent. onCreate runs initData before super.onCreate, so the request and
 * Messenger are read and checked before the base class sets up. When the page posts a
 * finish-result command, handlerServerMessage checks that it belongs to this dialog's WebView. A
 * successful authentication goes to onAuthSuccess, which parses the result as a code or token
 * result. Refusal, back press and user cancel go through sendFailMsg, which sends the failure
 * callback and finishes the activity.
 */
package com.platform.oms.oauth;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.webkit.WebView;

import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResponse;
import com.platform.oms.oauth.tool.AuthCheck;
import com.platform.oms.oauth.tool.AuthError;
import com.platform.oms.ui.LoadingWebDialogActivity;
import com.platform.oms.ui.js.JSCommondMethod;
import com.platform.usercenter.tools.log.UCLogUtil;

public class AuthCenterDialogActivity extends LoadingWebDialogActivity {
    private static final String TAG = "OMSOAuthDialogActivity";

    private Messenger mRemoteReqMessenger;
    private OMSOAuthRequest mAuthRequest;

    /**
     * Reads the request and the reply Messenger from the intent extras. An unavailable request is
     * answered at once with ERROR_AUTH_UNAVAILABLE and the activity finishes, but onCreate still
     * goes on to call super.onCreate.
     */
    private void initData() {
        mAuthRequest = getIntent().getParcelableExtra("EXTRA_AUTH_REQUET_ENTITY");
        mRemoteReqMessenger = getIntent().getParcelableExtra("EXYRA_THIRDPART_HANDLER");
        if (AuthCheck.isUnavailable(mAuthRequest)) {
            UCLogUtil.d(TAG, "OMSOAuthDialogActivity AuthRequest isUnavailable");
            sendFailMsg(AuthError.ERROR_AUTH_UNAVAILABLE);
        }
    }

    /**
     * Relies on mAuthRequest being set by initData. A null or empty result is reported as
     * ERROR_AUTH_EMPTY_OPERATERESULT. Otherwise the JSON is parsed as a code result when
     * responseType is exactly "code", and as a token result for any other value, including null.
     * It does not finish the activity itself; handlerServerMessage does that after it returns.
     */
    private void onAuthSuccess(String operateResult) {
        if (TextUtils.isEmpty(operateResult)) {
            sendFailMsg(AuthError.ERROR_AUTH_EMPTY_OPERATERESULT);
        } else {
            if (TextUtils.equals("code", mAuthRequest.responseType)) {
                OMSOAuthResponse.sendAuthSuccessCallback(OMSOAuthResponse.OMSAuthCodeResult.fromJson(operateResult),
                        OMSOAuthRequest.getRequestTag(mAuthRequest),
                        mRemoteReqMessenger);
                UCLogUtil.d(TAG, "OMSOAuthDialogActivity onAuthSuccess OMSAuthCodeResult");
            } else {
                OMSOAuthResponse.sendAuthSuccessCallback(OMSOAuthResponse.OMSAuthTokenResult.fromJson(operateResult),
                        OMSOAuthRequest.getRequestTag(mAuthRequest),
                        mRemoteReqMessenger);
                UCLogUtil.d(TAG, "OMSOAuthDialogActivity onAuthSuccess OMSAuthTokenResult");
            }

        }

    }

    /**
     * Every failure path comes through here: the error's code and message are sent with the
     * request's tag over the caller's Messenger, and then the activity finishes.
     */
    private void sendFailMsg(AuthError authError) {
        OMSOAuthResponse.sendAuthFailCallback(authError.getErrorCode(),
                authError.getErrorMessage(),
                OMSOAuthRequest.getRequestTag(mAuthRequest),
                mRemoteReqMessenger);
        this.finish();
        UCLogUtil.d(TAG, "OMSOAuthDialogActivity sendFailMsg");
    }

    @Override
    public void handlerServerMessage(Message msg) {
        switch (msg.what) {
            case JSCommondMethod.COMMAND_EVENT_ONFINISH_RESULT: {
                UCLogUtil.d(TAG, "OMSOAuthDialogActivity JSCommondMethod.COMMAND_EVENT_ONFINISH_RESULT");
                JSCommondMethod.JSFinishEvent eventData = (JSCommondMethod.JSFinishEvent) msg.obj;
                WebView webView = mCenterDialogWebFragment.getWebView();
                // Only an authentication outcome sets this, so each finish event on this path ends
                // in a single result callback before the dialog closes.
                boolean reported = false;
                if (eventData != null && webView != null) {
                    // The event is acted on only when its tag equals this WebView's hashCode, so
                    // finish events from another WebView are reported as a cancel below.
                    if (eventData.eventTag == webView.hashCode()) {
                        JSCommondMethod.JSFinishEvent.JSFinishOperate operateResult = eventData.operate;
                        // Events whose operate type is not "authentication" are reported as a
                        // cancel below, and the dialog still closes.
                        if (operateResult != null
                                && "authentication".equals(operateResult.operateType)) {
                            reported = true;
                            if (operateResult.operateSuccess) {
                                onAuthSuccess(operateResult.operateResult);
                            } else {
                                sendFailMsg(AuthError.ERROR_AUTH_REFUSEE);
                            }
                        }
                    }
                }
                if (!reported) {
                    sendFailMsg(AuthError.ERROR_AUTH_CANCEL);
                }
                // Success and failure both close the dialog here, using the dialog's own enter and
                // exit animations.
                overridePendingTransition(R.anim.auth_center_dialog_enter, R.anim.auth_center_dialog_exit);
                finish();
                break;
            }
            default:
                super.handlerServerMessage(msg);
                break;
        }
    }

    /**
     * Back is answered as a cancel and closes the dialog through sendFailMsg; the default back
     * handling is not called.
     */
    @Override
    public void onBackPressed() {
        UCLogUtil.d(TAG, "OMSOAuthDialogActivity onBackPressed");
        sendFailMsg(AuthError.ERROR_AUTH_CANCEL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A recreated activity is told to finish, but initData still runs first and super.onCreate
        // still runs after it.
        if (savedInstanceState != null) {
            finish();
        }
        initData();
        UCLogUtil.d(TAG, "OMSOAuthDialogActivity onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * A cancel from the base dialog is reported the same way as back: ERROR_AUTH_CANCEL, then
     * finish.
     */
    @Override
    public void onUserCancel() {
        UCLogUtil.d(TAG, "OMSOAuthDialogActivity onUserCancel");
        sendFailMsg(AuthError.ERROR_AUTH_CANCEL);
    }
}

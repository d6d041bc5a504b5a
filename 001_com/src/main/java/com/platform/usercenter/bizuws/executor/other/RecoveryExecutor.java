/*
 * Handles the "recover" JS API call. It builds a RecoverParam from the call parameters and the
 * WebView's root view, then starts MbaAgent.recover with a callback that relays results to the
 * page. Failures go through invokeBusinessFail, which puts code and msg in a JSON object and
 * delivers it via invokeSuccess, so the page reads the outcome from "code". A snack-bar guide
 * request must carry snackBarLinkUrl. A loading code of 5501 shows a toast and opens that link.
 */
package com.platform.usercenter.bizuws.executor.other;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import app.core.ResultCallbackUtil;
import com.oplus.web.container.engine.jsapi.JsApiObject;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.SecurityExecutor;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.mbaforceenabled.IResultCallback;
import com.platform.usercenter.mbaforceenabled.MbaAgent;
import com.platform.usercenter.mbaforceenabled.entity.RecoverParam;
import com.platform.usercenter.mbaforceenabled.entity.RecoverTypeEnum;
import com.platform.usercenter.router.util.RouterIntentUtil;
import com.platform.usercenter.router.wrapper.IntentWrapper;
import com.platform.usercenter.tools.datastructure.StringUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.CustomToast;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
@JsApi(method = "recover", product = "vip")
@SecurityExecutor(score = 0)
public class RecoveryExecutor extends BaseJsApiExecutor {

    private static final String TAG = "RecoveryExecutor";

    @Override
    public void handleJsApi(IJsApiFragment jsApiContext, JsApiObject params, IJsApiCallback callback) throws Throwable {
        // The link is kept apart from RecoverParam. It is used only for the snack-bar guide check
        // and the 5501 branch.
        String snackBarLinkUrl = params.getString("snackBarLinkUrl");
        RecoverParam recoverParam = buildParam(jsApiContext, params);
        executeInner(jsApiContext, recoverParam, snackBarLinkUrl, callback);
    }

    @NonNull
    private RecoverParam buildParam(IJsApiFragment jsApiContext, JsApiObject params) {
        // Defaults when absent: snackBarDuration 2000, minVersion 0, isAutoOpen false.
        int snackBarDuration = params.getInt("snackBarDuration", 2000);
        int minVersion = params.getInt("minVersion", 0);
        String type = params.getString("type");
        String pkg = params.getString("pkg");
        boolean autoOpen = params.getBoolean("isAutoOpen", false);
        // The type string is turned into an enum by getEnumByTypeString, and the root view of the
        // host WebView is passed in with it.
        RecoverParam recoverParam = new RecoverParam(RecoverTypeEnum.getEnumByTypeString(type), snackBarDuration, minVersion, jsApiContext.getWebView(WebView.class).getRootView());
        recoverParam.autoOpen = autoOpen;
        // pkg is assigned only when non-empty, so otherwise RecoverParam keeps whatever value it
        // already has.
        if (!StringUtil.isEmpty(pkg)){
            recoverParam.pkg = pkg;
        }
        return recoverParam;
    }

    /**
     * Parses the link through parseUriSecurity and opens the matching installed app. A
     * URISyntaxException is only logged, so the recovery callback carries on.
     */
    private void openTargetUrl(IJsApiFragment jsApiContext, String snackBarLinkUrl) {
        try {
            RouterIntentUtil.openInstalledApp(jsApiContext.getActivity(), IntentWrapper.parseUriSecurity(jsApiContext.getActivity(), snackBarLinkUrl, 1), null);
        } catch (URISyntaxException e) {
            UCLogUtil.e(TAG, e);
        }
    }

    public void executeInner(final IJsApiFragment jsApiContext, final RecoverParam recoverParam, final String snackBarLinkUrl, final IJsApiCallback callback) {

        // This check runs before recovery starts. For example, type SNACK_BAR_GUIDE with an empty
        // link returns code 4444 and MbaAgent is never called.
        if (recoverParam.recoverTypeEnum == RecoverTypeEnum.SNACK_BAR_GUIDE) {
            if (StringUtil.isEmpty(snackBarLinkUrl)) {
                invokeBusinessFail(callback, 4444, "snackBarLinkUrl must not be empty");
                return;
            }
        }

        MbaAgent.recover(jsApiContext.getActivity(), recoverParam, new IResultCallback() {

            @Override
            public void onFail(int code, String info) {
                invokeBusinessFail(callback, code, info);
            }

            @Override
            public void onOpenView() {
                // onOpenView and both err overloads go to ResultCallbackUtil and never touch the
                // JS callback.
                ResultCallbackUtil.reportLegacyEmpty(this);
            }

            @Override
            public void onLoading(int code, String info) {
                // On code 5501 the info text is toasted and the link is opened, and 5501 is still
                // reported to the page below. Any other code is only reported.
                if (code == 5501) {
                    CustomToast.showToast(jsApiContext.getActivity(), info);
                    openTargetUrl(jsApiContext, snackBarLinkUrl);
                }
                invokeBusinessFail(callback, code, info);
            }

            @Override
            public void onSuccess() {
                invokeSuccess(callback);
            }

            @Override
            public void err(int code) {
                ResultCallbackUtil.reportLegacyCode(this, code);
            }

            @Override
            public void err(int code, String info) {
                ResultCallbackUtil.reportSilentMessage(this, code, info);
            }
        });

    }

    /**
     * Example: code 4444 produces {"code":4444,"msg":"snackBarLinkUrl must not be empty"}. If put
     * throws, the error is logged and the object built so far is still sent.
     */
    public void invokeBusinessFail(IJsApiCallback callback, int code, String msg) {
        JSONObject res = new JSONObject();
        try {
            res.put("code", code);
            res.put("msg", msg);
        } catch (JSONException e) {
            UCLogUtil.e(TAG, e);
        }
        invokeSuccess(callback, res);
    }
}

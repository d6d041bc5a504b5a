/*
 * Reports to the web page whether each of four packages named in AuthorizeConstants is installed,
 * as one JSON object keyed by the matching AUTH_TYPE constant. handleJsApi runs an
 * ApkInfoHelper.isExistPackage check against the hosting activity for each package and returns the
 * object through invokeSuccess; if any step throws, invokeFailed is sent instead and the exception
 * is logged.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import com.oplus.web.container.engine.jsapi.IJsApiCallback
import com.oplus.web.container.engine.jsapi.IJsApiFragment
import com.oplus.web.container.engine.jsapi.JsApiObject
import com.oplus.web.container.annotation.JsApi
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor
import com.heytap.webpro.score.SecurityExecutor
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthorizeConstants
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.log.UCLogUtil
import org.json.JSONObject

@JsApi(
    product = "verify_sys",
    method = "applicationIsEnabled"
)
@SecurityExecutor(
    score = 60,
    permissionType = 3
)
class ApplicationIsEnabledExecutor : BaseJsApiExecutor() {

    companion object {
        /**
         * Inside this class TAG resolves to this companion constant, not to the package-level TAG
         * declared in FaceSDKExecutorKt.
         */
        const val TAG = "ThirdPartyAuthExecutor"
    }

    override fun handleJsApi(fragment: IJsApiFragment, ui: JsApiObject?, au: IJsApiCallback?) {
        try {
            val result = JSONObject()
            result.put(
                AuthorizeConstants.AUTH_TYPE_KK,
                ApkInfoHelper.isExistPackage(fragment.activity, AuthorizeConstants.PKG_KK)
            )
            result.put(
                AuthorizeConstants.AUTH_TYPE_WX,
                ApkInfoHelper.isExistPackage(fragment.activity, AuthorizeConstants.PKG_WX)
            )
            result.put(
                AuthorizeConstants.AUTH_TYPE_FB,
                ApkInfoHelper.isExistPackage(fragment.activity, AuthorizeConstants.PKG_FB)
            )
            result.put(
                AuthorizeConstants.AUTH_TYPE_GG,
                ApkInfoHelper.isExistPackage(fragment.activity, AuthorizeConstants.PKG_GG)
            )
            // All four checks finish before the reply is sent, so the callback gets either every
            // key or, if a check throws, only the failure.
            invokeSuccess(au, result)
        } catch (e: Exception) {
            invokeFailed(au)
            UCLogUtil.e(TAG, e)
        }
    }

}

package com.platform.usercenter.sdk.verifysystembasic.opensdk.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Messenger
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessExtraParams
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.open.VerifySdkClient
import com.platform.usercenter.sdk.verifysystembasic.open.VerifySdkConfig
import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.Constant
import com.platform.usercenter.sdk.verifysystembasic.utils.JsonUtils

/**
 * 校验核心实现: opens this SDK's own verify pages with the extras they read; the pages answer
 * through a Messenger on the caller's handler (see ApkInfoUtil.startAccountApk for the account app).
 */
class VerifyImpl {

    fun init(context: Context) {
        // A host that set no config gets the SDK's default one.
        if (VerifySdkClient.get().verifySdkConfig == null) {
            VerifySdkClient.get().init(VerifySdkConfig.Builder().create())
        }
    }

    fun startVerifyForResult(
        activity: Context,
        param: VerifyBusinessParamConfig,
        handler: Handler,
        isPanel: Boolean?,
        extraParams: VerifyBusinessExtraParams?
    ) {
        val intent = Intent(activity, VerifySystemBasicMainActivity::class.java)
        intent.putExtra("key_is_panel", isPanel)
        if (extraParams != null) {
            intent.putExtra(Constant.KEY_EXTRA_PARAMS, JsonUtils.toJson(extraParams))
        }
        intent.putExtra(Constant.KEY_VERIFY_PARAM, param)
        start(activity, intent, handler)
    }

    fun startTeenageVerifyForResult(activity: Context, app: String, scene: String, processToken: String, handler: Handler) {
        val intent = Intent(activity, TeenageAuthActivity::class.java)
        intent.putExtra(Constant.KEY_PACKAGE_PARAM, app)
        intent.putExtra(Constant.KEY_SCENE_PARAM, scene)
        intent.putExtra(Constant.KEY_PROCESS_TOKEN_PARAM, processToken)
        start(activity, intent, handler)
    }

    private fun start(context: Context, intent: Intent, handler: Handler) {
        intent.putExtra(Constant.KEY_MESSENGER, Messenger(handler))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}

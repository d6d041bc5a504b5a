/*
 * Picks where an operate-type verification runs: inside this app through VerifyAgent, or in an
 * external package reached by an explicit intent. Both methods build an intent from the action in
 * ConstantProvider, bound to the package that ApkInfoUtil.getPkgName returns. They fall back to
 * VerifyAgent.startVerifyForResult when that intent does not resolve, the package lacks its meta
 * info, or the host is itself AC. Otherwise the intent goes to ApkInfoUtil.startAccountApk. The
 * two methods differ only in the operate type they set on the rebuilt config: "COMPLETE_TYPE" or
 * "VERIFY_TYPE".
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler

import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessExtraParams
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.ConstantProvider
import com.platform.usercenter.tools.log.UCLogUtil

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

private const val TAG = "AccountVerifyAgent"

/**
 * 各校验接口开始服务，
 * 操作型验证类型，展示和主校验一样
 */
@Keep
object AccountVerifyAgent {

    /**
     * 用户信息补全
     * @param activity
     * @param param [VerifyBusinessParamConfig]
     * @param handler
     * @param isPanel 是否在面板验证
     * @param extraParams [VerifyBusinessExtraParams]
     */
    @JvmStatic
    @JvmOverloads
    @Throws(PackageManager.NameNotFoundException::class)
    fun startCompleteForResult(
        activity: Context,
        param: VerifyBusinessParamConfig,
        handler: Handler,
        isPanel: Boolean? = false,
        extraParams: VerifyBusinessExtraParams? =null
    ) {
        // The same package name binds the intent and is used for the meta-info check, so both
        // tests look at one target.
        val pkgName: String = ApkInfoUtil.getPkgName(activity)//AC包名
        val actionStr = ConstantProvider.verifyActionStr
        // setPackage makes the intent explicit, so only components of that one package can match
        // it in the availability check.
        val verifyIntent: Intent = Intent(actionStr).apply {
            this.setPackage(pkgName)
        }
        // The checks short-circuit from left to right: if the intent does not resolve, the meta
        // check and host check never run, and any true condition selects the in-app path.
        if (!ApkInfoUtil.isIntentAvailable(activity, verifyIntent) //not have service
            || !ApkInfoUtil.checkHasMetaInfo(activity, pkgName) //not have ac meta version
            || ApkInfoUtil.hostIsAc(activity)
        ) {
            // 使用verify页面 AC 内部也使用verify页面
            UCLogUtil.e(TAG, "startCompleteForResult")
            // Only the rebuilt config goes on, with operate type "COMPLETE_TYPE"; the caller's
            // param is not forwarded as is.
            val operate = param.newBuilder().operateType("COMPLETE_TYPE").create()
            // This path runs VerifyAgent.init first, with skipDuid taken from the rebuilt config's
            // isOpen.
            VerifyAgent.startVerifyForResult(activity, operate, handler, isPanel, extraParams)
        } else {
            UCLogUtil.i(TAG, "startCompleteForResult apk")
            val operate = param.newBuilder().operateType("COMPLETE_TYPE").create()
            // The explicit intent, the Handler and the rebuilt config are all passed on, so the
            // external package gets the same inputs as the in-app path.
            ApkInfoUtil.startAccountApk(verifyIntent, activity, handler, operate, isPanel, extraParams)
        }
    }

    /**
     * 操作型验证
     * @param activity
     * @param param [VerifyBusinessParamConfig]
     * @param handler
     * @param isPanel 是否在面板验证
     * @param extraParams [VerifyBusinessExtraParams]
     */
    @JvmStatic
    @JvmOverloads
    @Throws(PackageManager.NameNotFoundException::class)
    fun startOperateVerify(
        activity: Context,
        param: VerifyBusinessParamConfig,
        handler: Handler,
        isPanel: Boolean? = false,
        extraParams: VerifyBusinessExtraParams? = null
    ) {
        UCLogUtil.i(TAG, "startOperateVerify")
        val pkgName: String = ApkInfoUtil.getPkgName(activity)
        val actionStr = ConstantProvider.verifyActionStr
        val verifyIntent: Intent = Intent(actionStr).apply {
            this.setPackage(pkgName)
        }
        // This is the same three-way fallback test as in startCompleteForResult, so a change to
        // one should be made in both.
        if (!ApkInfoUtil.isIntentAvailable(activity, verifyIntent) //not have service
            || !ApkInfoUtil.checkHasMetaInfo(activity, pkgName) //not have ac meta version
            || ApkInfoUtil.hostIsAc(activity)
        ) {
            // 使用verify页面 AC 内部也使用verify页面
            UCLogUtil.e(TAG, "startVerifyForResult")
            // "VERIFY_TYPE" is the only value that sets this flow apart from the complete flow on
            // either path.
            val operate = param.newBuilder().operateType("VERIFY_TYPE").create()
            VerifyAgent.startVerifyForResult(activity, operate, handler, isPanel, extraParams)
        } else {
            UCLogUtil.i(TAG, "startVerifyForResult apk")
            val operate = param.newBuilder().operateType("VERIFY_TYPE").create()
            ApkInfoUtil.startAccountApk(verifyIntent, activity, handler, operate, isPanel, extraParams)
        }
    }

}

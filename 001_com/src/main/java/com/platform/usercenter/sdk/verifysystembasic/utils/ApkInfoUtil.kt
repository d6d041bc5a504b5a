/*
 * Finds which account app the device has installed, works out the host package and product label,
 * and launches the account page with a verification request attached. startAccountApk packs into
 * the intent the caller's config, optional extra params as JSON, this app's package and version,
 * and a Messenger wrapping the caller's Handler, then starts the page. If the start throws, the
 * same Messenger delivers a failed result instead. reqPkgName is shared mutable state: once it is
 * set to a non-empty value, getBusinessPkgName returns it in place of the running app's package.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Messenger
import com.heytap.usercenter.accountsdk.utils.GsonUtil
import com.platform.usercenter.sdk.verifysystembasic.data.AppInfo
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessExtraParams
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.log.UCLogUtil
import kotlin.jvm.Throws

private const val TAG = "ApkInfoUtil"

object ApkInfoUtil {

    @JvmStatic
    var reqPkgName = ""

    @Throws(PackageManager.NameNotFoundException::class)
    fun checkHasMetaInfo(context: Context, pkgName: String): Boolean {
        // Returns false when the package has no meta-data bundle or lacks the verify_sdk_enable
        // key, and throws NameNotFoundException when pkgName is not installed.
        val verifySdkEnable = context.packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)
            .metaData?.getBoolean("verify_sdk_enable", false) ?: false
        UCLogUtil.i("verifySdkEnable=" + verifySdkEnable)
        return verifySdkEnable
    }

    fun getBusinessPkgName(context: Context): String {
        return if (reqPkgName.isEmpty()) {
            context.packageName
        } else {
            reqPkgName
        }
    }


    fun getPkgName(activity: Context): String {
        // The checks run in this order and the first installed package wins, so earlier entries
        // take priority when several are present; an empty string comes back when none is
        // installed.
        return when {
            ApkInfoHelper.hasAPK(activity.applicationContext, ConstantProvider.aCPackageName) -> {
                ConstantProvider.aCPackageName
            }
            ApkInfoHelper.hasAPK(activity.applicationContext,ConstantProvider.packageNameNewUserCenterXor8)-> {
                ConstantProvider.packageNameNewUserCenterXor8
            }
            ApkInfoHelper.hasAPK(activity.applicationContext, ConstantProvider.hTPackageName) -> {
                ConstantProvider.hTPackageName
            }
            ApkInfoHelper.hasAPK(activity.applicationContext, ConstantProvider.greenPackageName) -> {
                ConstantProvider.greenPackageName
            }
            ApkInfoHelper.hasAPK(activity.applicationContext, ConstantProvider.redPackageName) -> {
                ConstantProvider.redPackageName
            }
            ApkInfoHelper.hasAPK(activity.applicationContext, ConstantProvider.oPPackageName) -> {
                ConstantProvider.oPPackageName
            } else -> {
                ""
            }
        }
    }


    fun getAppInfo(context: Context, code: String?): AppInfo {
        val appInfo = AppInfo()
        appInfo.packageName = context.packageName
        // The version code is read for this app's own package, never for reqPkgName.
        appInfo.appVersion =  ApkInfoHelper.getVersionCode(context, context.packageName)
        return appInfo
    }

    fun hostIsAc(context: Context): Boolean {
        return ApkInfoHelper.getPackageName(context) == ApkInfoHelper.getUcAcPackage(context)
    }

    fun getProductStr(context: Context): String {
        // Chooses between the two product strings by whether the host package equals the one
        // ApkInfoHelper reports for the account app.
        return if (hostIsAc(context)) {
            "UC_VIP"
        } else {
            "ACCOUNT_VERIFY"
        }
    }

    fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        // MATCH_DEFAULT_ONLY limits the count to activities that accept CATEGORY_DEFAULT, which is
        // what a plain startActivity would resolve.
        val resolves = context.applicationContext.packageManager?.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        return resolves?.size!! > 0
    }


    /**
     * 启动账号页面，启动失败时通过messenger回传失败结果
     */
    fun startAccountApk(
            intent: Intent,
            activity: Context,
            handler: Handler,
            param: VerifyBusinessParamConfig,
            isPanel: Boolean? = false,
            extraParams: VerifyBusinessExtraParams? = null
    ) {
        intent.putExtra("key_is_panel", isPanel)
        if (extraParams != null) {
            intent.putExtra(Constant.KEY_EXTRA_PARAMS, GsonUtil.toJson(extraParams))
        }

        intent.putExtra(ConstantProvider.extraNameAppInfoXor8, AppInfo.toJson(getAppInfo(activity, "")))
        intent.putExtra(Constant.KEY_VERIFY_PARAM, param)

        // The launched page replies through this Messenger to the handler, and the catch block
        // below reuses it, so success and failure both reach the same Handler.
        val messenger = Messenger(handler)
        intent.putExtra(Constant.KEY_MESSENGER, messenger)
        // Starting an activity from a non-Activity context requires NEW_TASK, otherwise
        // startActivity can throw.
        if (activity !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e)
            // businessId, requestCode and operateType are echoed back so the receiver can match
            // the failure to its request.
            SendMsgUtil.sendVerifyResultMessage(
                    messenger,
                    InnerVerifyResultData(Constant.VERIFY_RESULT_CODE_FAILED, e.message),
                    param.businessId,
                    param.requestCode,
                    param.operateType)
        }
    }
}

/*
 * Supplies header values for network requests through IBizHeaderManager. Device ID, app info,
 * package name and version come from local helpers. Push ID and instant version are blank. The
 * open-ID header changes with the verify SDK config. Every other override just calls the
 * interface's default.
 */
package com.platform.usercenter.sdk.verifysystembasic.data.request

import android.content.Context
import com.platform.usercenter.BaseApp
import com.platform.usercenter.network.data.HeaderOpenIdBean
import com.platform.usercenter.network.header.IBizHeaderManager
import com.platform.usercenter.sdk.verifysystembasic.biometric.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.open.VerifySdkClient
import com.platform.usercenter.sdk.verifysystembasic.opensdk.VerifyAgent
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.sim.TelEntity
import org.json.JSONObject

class VerifySysHeader : IBizHeaderManager {
    /**
     * Takes the device ID held by AuthenticateUtil.
     */
    override fun userDeviceID(): String? {
        return AuthenticateUtil.deviceId
    }

    override fun pushId(): String? {
        return null
    }

    /**
     * Builds "/versionCode/packageName" from the application context. For example, version 120 of
     * com.example.host gives "/120/com.example.host".
     */
    override fun extApp(): String? {
        return "/" + ApkInfoHelper.getVersionCode(BaseApp.mContext) + "/" + BaseApp.mContext.packageName
    }

    /**
     * Returns an empty string, not null.
     */
    override fun instantVerson(): String? {
        return ""
    }

    /**
     * Reports the business package from ApkInfoUtil, not context.packageName.
     */
    override fun fromPkg(context: Context): String? {
        return ApkInfoUtil.getBusinessPkgName(context)
    }

    /**
     * Gives the version code of the named package, not of this app.
     */
    override fun fromPkgVersion(context: Context?, pkgname: String?): Int {
        return ApkInfoHelper.getVersionCode(context, pkgname)
    }

    /**
     * This override and those below only call the interface defaults.
     */
    override fun getAppMap(): MutableMap<Any, Any>? {
        return super.getAppMap()
    }

    override fun getImei(context: Context?): String? {
        return super.getImei(context)
    }

    override fun getOperators(context: Context?): String? {
        return super.getOperators(context)
    }

    override fun getSerialNum(): String? {
        return super.getSerialNum()
    }

    override fun getSerialNumberForUser(context: Context?): Long {
        return super.getSerialNumberForUser(context)
    }

    override fun getTelEntity(context: Context?, phoneId: Int): TelEntity? {
        return super.getTelEntity(context, phoneId)
    }


    override fun getPayApkVersionCode(context: Context?): Int {
        return super.getPayApkVersionCode(context)
    }

    override fun getWifiSsid(): String? {
        return super.getWifiSsid()
    }

    /**
     * Only when the verify SDK config reports isOpen: builds a JSON object with a guid key. A null
     * DUID becomes "", so the key is always there. Otherwise the default open-ID header is used.
     */
    override fun getHeaderOpenId(context: Context?): HeaderOpenIdBean {
        if (VerifySdkClient.get().getVerifySdkConfig().isOpen()) {
            val jsonObject = JSONObject()
            jsonObject.put("guid", VerifyAgent.getDUID() ?: "")
            return HeaderOpenIdBean.createFromJson(jsonObject.toString())
        }
        return super.getHeaderOpenId(context)
    }
}

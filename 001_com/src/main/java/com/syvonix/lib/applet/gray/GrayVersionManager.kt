/*
 * Builds the gray-version config list for an applet by combining shared device and network info
 * with configs from a host-supplied handler. extraInfo is shared across calls: putDeviceInfo fills
 * the device fields, and each getGrayVersionConfigs call refreshes the network type before copying
 * the map.
 */
package com.syvonix.lib.applet.gray

import android.os.Build
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.modules.common.NetworkInfo2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig
import com.syvonix.lib.applet.sdk.api.AppletGrayVersionHandler
import com.syvonix.lib.applet.utils.Reflections

object GrayVersionManager {

    private val extraInfo: MutableMap<String, Any> = mutableMapOf()

    fun getGrayVersionConfigs(appId: String): MutableList<GrayAppletVersionConfig> {
        putNetType()
        // extraInfo 映射成 List<GrayAppletVersionConfig>
        val list = extraInfo.map {
            GrayAppletVersionConfig(it.key, it.value)
        }.toMutableList()

        val grayVersionHandler: AppletGrayVersionHandler? = FinAppClient.grayVersionHandler
        // The custom handler is used only when it is set and reflection reports the method as
        // implemented. Otherwise the default applet handler answers, and a null result becomes an
        // empty list.
        val isImplemented = Reflections.isMethodImplemented(grayVersionHandler, "getGrayAppletVersionConfigs")
        val grayAppletVersionConfigs =
            if (grayVersionHandler != null && isImplemented) {
                grayVersionHandler.getGrayAppletVersionConfigs(appId)
            } else {
                FinAppClient.appletHandler.getGrayAppletVersionConfigs(appId)
            } ?: emptyList()

        list.addAll(grayAppletVersionConfigs)
        FLog.d("GrayVersionManager", "grayAppletVersionConfigs : $list")
        return list
    }

    private fun putNetType() {
        val type = NetworkInfo2.getNetworkType(FinAppClient.application!!)
        // An unknown or null type leaves any earlier netType entry in place.
        if (type == null || type == "unknown") {
            return
        }

        extraInfo["netType"] = type
    }

    fun putDeviceInfo(
    ) {
        extraInfo["phoneModels"] = Build.MODEL
        extraInfo["aSysVer"] = Build.VERSION.RELEASE
        extraInfo["aRunTimeVer"] = "2.46.13-alpha20251104v02"
        putNetType()
    }
}

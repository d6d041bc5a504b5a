/*
 * Lets a host serve applet data through its own local interface. This covers user keys, applet and
 * framework info, package downloads and navigation to another applet. Every operation answers
 * through a FinCallback. The download methods receive info that was already fetched, along with a
 * temporary file.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.rest.model.UserCryptoKey
import com.syvonix.lib.applet.sdk.api.request.LocalInterfaceFinAppletRequest
import com.syvonix.lib.applet.sdk.model.FetchAppletInfo
import com.syvonix.lib.applet.sdk.model.FetchFrameworkInfo
import com.syvonix.lib.applet.sdk.model.FetchPackage
import java.io.File

/**
 * Each download takes the result of the matching info call, so that info must be fetched first.
 */
interface ILocalInterfaceAppletHandler {

    /**
     * 获取小程序最新用户密钥
     */
    fun getLatestUserKey(context: Context, appInfo: FinAppInfo, callback: FinCallback<UserCryptoKey>)

    /**
     * 获取小程序信息
     */
    fun getAppletInfo(context: Context, request: LocalInterfaceFinAppletRequest, callback: FinCallback<FetchAppletInfo>)

    /**
     * 下载小程序
     */
    fun downloadApplet(context: Context,  request: LocalInterfaceFinAppletRequest, info: FetchAppletInfo, pkg: FetchPackage,
                       tmpFile: File, callback: FinCallback<String>)

    /**
     * 获取框架信息
     */
    fun getFrameworkInfo(context: Context,  request: LocalInterfaceFinAppletRequest, callback: FinCallback<FetchFrameworkInfo>)

    /**
     * 下载框架
     */
    fun downloadFramework(context: Context, request: LocalInterfaceFinAppletRequest, info: FetchFrameworkInfo , tmpFile: File, callback: FinCallback<String>)

    /**
     * 跳转到小程序
     */
    fun navigateToMiniProgram(context: Context, request: LocalInterfaceFinAppletRequest, callback: FinCallback<String>)

}

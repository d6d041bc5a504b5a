/*
 * Lets a host customise the authorisation page. The host supplies the title, the wording and a
 * document link through a callback, and may take over clicks on that link. getInstance creates the
 * handler from a class name by reflection.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo

interface IAuthInfoHandler {

    class AuthInfo @JvmOverloads constructor(
        var title: String? = null, //标题
        var copyWriting: String? = null, //文案
        var docName: String? = null, //文档名称
        var docUrl: String? = null //文档链接
    )

    interface IAuthInfoCallback {
        fun authInfoCallback(authInfo: AuthInfo)
    }

    /**
     * 自定义授权页
     */
    fun customizeAuthInfo(
        context: Context,
        appId: String,
        appInfo: FinAppInfo,
        callback: IAuthInfoCallback
    )

    /**
     * 点击自定义授权页文档跳转
     *
     * @return true=自定义处理
     *         false=使用系统默认
     */
    fun onDocLinkClicked(context: Context, appInfo: FinAppInfo, docName: String?, docUrl: String?): Boolean

    companion object {
        fun getInstance(className: String?): IAuthInfoHandler? {
            try {
                // Null or blank names skip reflection. A missing class, a wrong type or a failed
                // construction is caught and printed, and the result is null.
                return if (!className.isNullOrBlank()) {
                    Class.forName(className).newInstance() as IAuthInfoHandler
                } else {
                    return null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}

/*
 * Lets a host supply the privacy-policy document name and link through a callback, and optionally
 * handle clicks on that link itself. getInstance creates the handler from a class name by
 * reflection.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo

interface IPrivacyHandler {

    class PrivacyInfo @JvmOverloads constructor(
        var docName: String? = null, //文档名称
        var docUrl: String? = null //文档链接
    )

    interface GetPrivacyInfoCallback {
        fun onSuccess(info: PrivacyInfo)
    }

    /**
     * 获取隐私政策
     */
    fun getPrivacyInfo(
        context: Context,
        appInfo: FinAppInfo,
        callback: GetPrivacyInfoCallback
    )

    /**
     * 点击隐私政策文档跳转
     *
     * @return true=自定义处理
     *         false=使用系统默认
     */
    fun onDocLinkClicked(
        context: Context, appInfo: FinAppInfo, docName: String?, docUrl: String?
    ): Boolean

    companion object {
        fun getInstance(className: String?): IPrivacyHandler? {
            try {
                // Null or blank names return null directly. Reflection errors, including a class
                // that is not an IPrivacyHandler, are caught and printed, and give null.
                return if (!className.isNullOrBlank()) {
                    Class.forName(className).newInstance() as IPrivacyHandler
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

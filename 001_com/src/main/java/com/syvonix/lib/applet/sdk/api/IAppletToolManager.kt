package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * Adds console logs and reports custom and framework events for an applet.
 */
interface IAppletToolManager {
    enum class LogLevel {
        LOG,
        WARN,
        ERROR,
        INFO
    }

    /**
     * 为检测统计添加控制台日志
     * @param tag 标签
     * @param level 日志等级
     * @param message 日志信息
     * @param callback 回调方法，添加控制台日志完成时回调
     */
    fun addConsoleLog(tag: String, level: IAppletToolManager.LogLevel, message: String, callback: FinSimpleCallback<String>? = null)

    /**
     * 设置自定义事件
     * @param eventId 事件ID
     * @param data 事件对象
     * @return 是否成功
     */
    @Throws(JSONException::class)
    fun reportEvent(appletId: String, eventId: String, data: JSONObject): Boolean
    
    /**
     * 设置框架埋点事件
     * @param eventId 事件ID
     * @param data 事件对象
     * @return 是否成功
     */
    fun reportInternalEvent(appletId: String, eventId: String, data: JSONObject, appInfo: FinAppInfo?): Boolean

}

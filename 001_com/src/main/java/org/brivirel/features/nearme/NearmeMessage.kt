/*
 * Serves a message feature to the bridge by mapping each action name in the request to a handler.
 * Most handlers read JSON params and look up the current account id from a provider. They stop
 * with CODE_PROHIBIT when that id is null, then query or update ServiceMessageDbUtil and send the
 * result through the request callback. For the async actions, invokeInner returns SUCCESS right
 * away, and the real outcome, error or data, comes only through the callback. subscribe stores the
 * request callback inside ServiceMessageDbUtil, and dispose clears it again. The two authorization
 * actions are synchronous and talk to a separate provider.
 */
package org.brivirel.features.nearme

import android.annotation.SuppressLint
import android.database.Cursor
import app.core.BadgeUtil
import app.core.QuickAppServiceProvider
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.oppoaccount.AccountProvider
import com.nearme.instant.platform.setting.db.util.ServiceMessageDbUtil
import org.brivirel.bridge.Extension
import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.brivirel.runtime.ProviderManager
import org.json.JSONArray
import org.json.JSONObject

@FeatureExtensionAnnotation(
    name = NearmeMessage.FEATURE_NAME,
    actions = [
        ActionAnnotation(name = NearmeMessage.ACTION_GET_SERVICE_INFO, mode = Extension.Mode.ASYNC),
        ActionAnnotation(name = NearmeMessage.ACTION_GET_MESSAGES, mode = Extension.Mode.ASYNC),
        ActionAnnotation(name = NearmeMessage.ACTION_GET_UNREAD_COUNT, mode = Extension.Mode.ASYNC),
        ActionAnnotation(name = NearmeMessage.ACTION_SET_READ, mode = Extension.Mode.ASYNC),
        ActionAnnotation(name = NearmeMessage.ACTION_DELETE, mode = Extension.Mode.ASYNC),
        ActionAnnotation(name = NearmeMessage.ACTION_SUBSCRIBE, mode = Extension.Mode.CALLBACK),
        ActionAnnotation(name = NearmeMessage.ACTION_IS_QUICK_SERVICE_AUTHORIZED, mode = Extension.Mode.SYNC),
        ActionAnnotation(name = NearmeMessage.ACTION_SET_QUICK_SERVICE_AUTHORIZED, mode = Extension.Mode.SYNC)
    ]
)
class NearmeMessage : FeatureExtension() {

    /**
     * The action names are also used by the class annotation, so renaming one here changes the
     * name callers must send. The KEY_* and list constants are the JSON field names read from
     * request params and written into callback results.
     */
    companion object {
        const val TAG = "NearmeMessage"

        const val FEATURE_NAME = "nearme.message"

        // 动作列表
        const val ACTION_GET_SERVICE_INFO = "getServiceInfo"
        const val ACTION_GET_MESSAGES = "getMessages"
        const val ACTION_GET_UNREAD_COUNT = "getUnreadCount"
        const val ACTION_SET_READ = "setRead"
        const val ACTION_DELETE = "delete"
        const val ACTION_SUBSCRIBE = "subscribe"
        const val ACTION_IS_QUICK_SERVICE_AUTHORIZED = "isQuickServiceAuthorized"
        const val ACTION_SET_QUICK_SERVICE_AUTHORIZED = "setQuickServiceAuthorized"

        // 传输数据
        const val KEY_COUNT = "count"
        const val SERVICE_INFO_LIST = "serviceInfoList"
        const val MESSAGE_LIST = "messageList"
        const val KEY_LIMIT_COUNT = "limitCount"

        // 服务基本信息
        const val KEY_SERVICE_ID = "serviceId"
        const val KEY_SERVICE_NAME = "serviceName"
        const val KEY_SERVICE_ICON = "serviceIcon"

        // 消息信息内容
        const val KEY_USER_ID = "userId"
        const val KEY_MESSAGE_ID = "messageId"
        const val KEY_TIMESTAMP = "timestamp"
        const val KEY_TITLE = "title"
        const val KEY_CONTENT = "content"
        const val KEY_LINK = "link"
        const val KEY_READ = "read"
        const val KEY_TEMPLATE = "template" // 模板标识

    }

    /**
     * For every action except isQuickServiceAuthorized, the returned Response only acknowledges
     * the call. Handlers report their errors through request.callback, so this method still
     * returns SUCCESS after a handler has sent CODE_PROHIBIT or CODE_IO_ERROR.
     */
    override fun invokeInner(request: Request): Response {
        val action = request.action
        if (action.isNullOrEmpty()) {
            return Response.NO_ACTION
        }
        // A null or empty action has already returned NO_ACTION above. Unknown names fall to the
        // else branch and get the same result.
        return when (request.action) {
            ACTION_GET_SERVICE_INFO -> {
                getServiceInfo(request)
                Response.SUCCESS
            }

            ACTION_GET_MESSAGES -> {
                getMessages(request)
                Response.SUCCESS
            }

            ACTION_GET_UNREAD_COUNT -> {
                getUnreadCount(request)
                Response.SUCCESS
            }

            ACTION_SET_READ -> {
                setRead(request)
                Response.SUCCESS
            }

            ACTION_DELETE -> {
                deleteMessages(request)
                Response.SUCCESS
            }

            ACTION_SUBSCRIBE -> {
                subscribe(request)
                Response.SUCCESS
            }

            // This is the only branch whose synchronous Response carries data: the Boolean from
            // the provider.
            ACTION_IS_QUICK_SERVICE_AUTHORIZED -> {
                Response(isQuickServiceAuthorized())
            }

            ACTION_SET_QUICK_SERVICE_AUTHORIZED -> {
                setQuickServiceAuthorized()
                Response.SUCCESS
            }

            else -> Response.NO_ACTION
        }
    }

    // 获取服务信息
    @SuppressLint("Range")
    fun getServiceInfo(request: Request) {
        // A missing serviceId defaults to -1. A negative id selects every service that has
        // messages for this account as of now, and a non-negative id looks up that one service.
        // The single-service query does not take the account id, but login is still required
        // before either query runs.
        val serviceId = request.getJSONParams().optLong(KEY_SERVICE_ID, -1L)
        val currentTime = System.currentTimeMillis()
        val ssoId = getSsoId3()
        if (ssoId == null) {
            request.callback?.callback(Response(Response.CODE_PROHIBIT, "Require user to login first"))
            return
        }
        val cursor: Cursor?
        if (serviceId < 0L) {
            // 服务id为负值表示获取全部服务列表
            cursor = ServiceMessageDbUtil.queryServicesWithMessages(ssoId, currentTime)
        } else {
            // 获取指定的服务信息
            cursor = ServiceMessageDbUtil.queryServiceInfo(serviceId)
        }
        // A null cursor is reported as an empty success, {"count":0,"serviceInfoList":[]}, not as
        // an error.
        if (cursor == null) {
            val json = JSONObject()
            json.put(KEY_COUNT, 0)
            json.put(SERVICE_INFO_LIST, JSONArray())
            request.callback?.callback(Response(json))
        } else {
            try {
                val serviceInfoList = JSONArray()
                // Each row maps the DB columns service_id, service_name and icon to serviceId,
                // serviceName and serviceIcon.
                while (cursor.moveToNext()) {
                    val serviceInfo = JSONObject()
                    serviceInfo.put(
                        KEY_SERVICE_ID, cursor.getLong(
                            cursor.getColumnIndex(
                                "service_id"
                            )
                        )
                    )
                    serviceInfo.put(
                        KEY_SERVICE_NAME, cursor.getString(
                            cursor.getColumnIndex(
                                "service_name"
                            )
                        )
                    )
                    serviceInfo.put(
                        KEY_SERVICE_ICON, cursor.getString(
                            cursor.getColumnIndex(
                                "icon"
                            )
                        )
                    )
                    serviceInfoList.put(serviceInfo)
                }
                val resp = JSONObject()
                // The loop reads every row from the start, so cursor.count matches the number of
                // objects in serviceInfoList.
                resp.put(KEY_COUNT, cursor.count)
                resp.put(SERVICE_INFO_LIST, serviceInfoList)
                request.callback?.callback(Response(resp))
            } catch (e: Exception) {
                LogUtility.e(TAG, "Fail to get service info", e)
                request.callback?.callback(Response(Response.CODE_IO_ERROR, e.message))
            } finally {
                // The cursor is closed on both the success and the exception path. The callback
                // has already been sent by then.
                cursor.close()
            }
        }
    }

    /**
     * SuppressLint("Range") silences the lint warning that getColumnIndex may return -1 when the
     * column name is read as a string.
     */
    @SuppressLint("Range")
    fun getMessages(request: Request) {
        // limitCount defaults to 30 and is passed to the query unchanged. The login check runs
        // before the serviceId check, so a logged-out caller with no serviceId gets CODE_PROHIBIT,
        // not CODE_ILLEGAL_ARGUMENT.
        val serviceId = request.getJSONParams().optLong(KEY_SERVICE_ID, -1L)
        val limitCount = request.getJSONParams().optInt(KEY_LIMIT_COUNT, 30)
        val ssoId = getSsoId3()
        if (ssoId == null) {
            LogUtility.e(TAG, "getMessages: user not login")
            request.callback?.callback(Response(Response.CODE_PROHIBIT, "Require user to login first"))
            return
        }
        // Unlike getServiceInfo, a negative id here does not mean "all". It is rejected.
        if (serviceId < 0L) {
            LogUtility.e(TAG, "getMessages: serviceId invalid $serviceId")
            request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "Invalid serviceId"))
            return
        }
        val messageList = JSONArray()
        val currentTime = System.currentTimeMillis()
        val cursor = ServiceMessageDbUtil.queryMessages(ssoId, serviceId, limitCount, currentTime)
        if (cursor != null) {
            try {
                // The DB column _id is exposed as messageId. The read and template values are sent
                // as ints, not booleans.
                while (cursor.moveToNext()) {
                    val msg = JSONObject()
                    msg.put(
                        KEY_MESSAGE_ID, cursor.getLong(
                            cursor.getColumnIndex("_id")
                        )
                    )
                    msg.put(
                        KEY_TITLE,
                        cursor.getString(cursor.getColumnIndex("title"))
                    )
                    msg.put(
                        KEY_CONTENT,
                        cursor.getString(cursor.getColumnIndex("content"))
                    )
                    msg.put(
                        KEY_LINK,
                        cursor.getString(cursor.getColumnIndex("link"))
                    )
                    msg.put(
                        KEY_TIMESTAMP, cursor.getLong(
                            cursor.getColumnIndex(
                                "timestamp"
                            )
                        )
                    )
                    msg.put(
                        KEY_READ,
                        cursor.getInt(cursor.getColumnIndex("read"))
                    )
                    msg.put(
                        KEY_TEMPLATE, cursor.getInt(
                            cursor.getColumnIndex(
                                "template"
                            )
                        )
                    )
                    messageList.put(msg)
                }
                val msgList = JSONObject()
                msgList.put(KEY_COUNT, cursor.count)
                msgList.put(MESSAGE_LIST, messageList)
                request.callback?.callback(Response(msgList))
            } catch (e: Exception) {
                LogUtility.e(TAG, "Fail to get messages", e)
                request.callback?.callback(Response(Response.CODE_IO_ERROR, e.message))
            } finally {
                cursor.close()
            }
        } else {
            // With a null cursor the still-empty messageList is sent with count 0, matching the
            // shape of a normal result.
            val msgList = JSONObject()
            msgList.put(KEY_COUNT, 0)
            msgList.put(MESSAGE_LIST, messageList)
            request.callback?.callback(Response(msgList))
        }
    }

    fun setRead(request: Request) {
        val serviceId = request.getJSONParams().optLong(KEY_SERVICE_ID, -1L)
        // Only messageId is validated, and it is checked before login. A missing serviceId reaches
        // markAsRead as -1.
        val messageId = request.getJSONParams().optLong(KEY_MESSAGE_ID, -1L)

        if (messageId < 0) {
            request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "Invalid argument"))
            return
        }

        val ssoId = getSsoId3()
        if (ssoId == null) {
            request.callback?.callback(Response(Response.CODE_PROHIBIT, "Require user to login first"))
            return
        }

        val result = ServiceMessageDbUtil.markAsRead(ssoId, serviceId, messageId)
        // A null result from the DB util is treated as failure. Any non-null result is passed back
        // as the response body.
        if (result == null) {
            request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, "Exception occurred"))
        } else {
            request.callback?.callback(Response(result))
            // Badge counts for the service are refreshed only after a successful mark, and after
            // the callback has already been sent.
            BadgeUtil.updateBadgeCountsForService(serviceId, ssoId)
        }
    }

    private fun deleteMessages(request: Request) {
        // Neither id is validated here. A missing key reaches ServiceMessageDbUtil.deleteMessages
        // as -1, which decides what that selects.
        val serviceId = request.getJSONParams().optLong(KEY_SERVICE_ID, -1L)
        val messageId = request.getJSONParams().optLong(KEY_MESSAGE_ID, -1L)
        val ssoId = getSsoId3()
        if (ssoId == null) {
            request.callback?.callback(Response(Response.CODE_PROHIBIT, "Require user to login first"))
            return
        }
        val result = ServiceMessageDbUtil.deleteMessages(ssoId, serviceId, messageId)
        if (result == null) {
            request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, "Exception occurred"))
        } else {
            request.callback?.callback(Response(result))
        }
    }

    fun getUnreadCount(request: Request) {
        // serviceId defaults to -1 and is passed on as is. A null count result is reported as
        // CODE_GENERIC_ERROR.
        val serviceId = request.getJSONParams().optLong(KEY_SERVICE_ID, -1L)
        val ssoId = getSsoId3()
        if (ssoId == null) {
            request.callback?.callback(Response(Response.CODE_PROHIBIT, "Require user to login first"))
            return
        }
        val currentTime = System.currentTimeMillis()
        val result = ServiceMessageDbUtil.queryUnreadCount(ssoId, serviceId, currentTime)
        if (result == null) {
            request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, "Exception occurred"))
        } else {
            request.callback?.callback(Response(result))
        }
    }

    fun subscribe(request: Request) {
        // When the request has no callback, nothing is registered, but invokeInner still answers
        // SUCCESS. The engine's context is stored along with the callback.
        request.callback?.let { callback ->
            ServiceMessageDbUtil.setCallback(
                request.getHapEngine().context, callback
            )
        }
    }

    override fun dispose(force: Boolean) {
        super.dispose(force)
        // dispose has no request, so the app context is used when clearing the registered
        // callback.
        ServiceMessageDbUtil.setCallback(AppUtil.getAppContext(), null)
    }

    /**
     * The provider is found by string key and cast to AccountProvider. Every handler above treats
     * a null result as "not logged in".
     */
    fun getSsoId3(): String? {
        return (ProviderManager.getDefault()
            .getProvider("OPPOAccountProvider") as AccountProvider).ssoId
    }

    fun isQuickServiceAuthorized(): Boolean {
        return (ProviderManager.getDefault()
            .getProvider("quick_app_service") as QuickAppServiceProvider).isAuthorized()
    }

    /**
     * This always sets authorization to true. No action in this feature sets it back to false.
     */
    fun setQuickServiceAuthorized() {
        (ProviderManager.getDefault()
            .getProvider("quick_app_service") as QuickAppServiceProvider).setAuthorized(
            true
        )
    }

    /**
     * The name returned here must equal the annotation's FEATURE_NAME.
     */
    override fun getName(): String {
        return FEATURE_NAME
    }
}

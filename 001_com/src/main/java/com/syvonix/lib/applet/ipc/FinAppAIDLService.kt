package com.syvonix.lib.applet.ipc

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.IBinder

import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.main.EXTRA_APP_ID
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.startFeedBackAppletActivity
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.userprofile.IUserProfileHandler
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import com.syvonix.lib.applet.sdk.api.request.DecryptFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.LocalInterfaceFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.QrCodeFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest

import org.json.JSONObject

/**
 * The main process's end of the applet IPC. Each applet screen's host binds it (action
 * `<package>.action.APP_AIDL_SERVER`) and calls into the main process through [AppLoadBridge]:
 * the running applets' records go to [AppletProcessManager], starts and load results to the
 * applet manager, the applets' report events to the event recorder, and requests that only the
 * host app can answer to its [IAppletHandler].
 */
class FinAppAIDLService : Service() {

    private val binder = object : AppLoadBridge.Stub() {

        override fun registerListener(callback: FinAppIpcStub) {
            AppletProcessManager.registerListener(callback.appId, callback)
        }

        override fun unregisterListener(callback: FinAppIpcStub) {
            AppletProcessManager.unregisterListener(callback.appId)
        }

        override fun getSessionId(): String = AppletProcessManager.sessionId

        override fun onAppCreate(launchInfo: LaunchInfo) {
            AppletProcessManager.onAppCreate(launchInfo)
        }

        override fun onActive(appId: String) {
            AppletProcessManager.onActive(appId)
        }

        override fun notifyAppletLoadResult(success: Boolean, appId: String, code: Int, message: String?) {
            if (success) {
                FinAppClient.appletApiManager.onAppletSuccess(appId)
            } else {
                FinAppClient.appletApiManager.onAppletLoadFail(appId, code, message.orEmpty())
            }
        }

        override fun updateAppletId(codeId: String, appId: String) {
            FinAppClient.appletApiManager.updateAppletId(codeId, appId)
        }

        override fun finishRunningApplet(appId: String) {
            val launchInfo = AppletProcessManager.findByAppId(appId) ?: return
            AppletProcessManager.getListener(appId)?.closeApplet(launchInfo)
        }

        override fun markAppletKilled(appId: String) {
            AppletProcessManager.markAppletKilled(appId)
        }

        override fun removeApplet(appId: String) {
            AppletProcessManager.removeApplet(appId)
        }

        override fun onNavigationBarCloseButtonClicked(appId: String) {
            FinAppClient.appletHandler.onNavigationBarCloseButtonClicked(appId)
        }

        override fun getActivityTransitionAnim(): Map<*, *>? = FinAppClient.appletHandler.getActivityTransitionAnim()
                ?: FinAppClient.appletApiManager.getActivityTransitionAnimMap()

        override fun navigateToApp(requestType: String?, appId: String, startParams: String?, extraData: Map<*, *>?,
                                   persistent: Boolean, preload: Boolean, callback: IpcCallback?) {
            navigateToApp(requestType, "", appId, startParams, null, extraData, persistent, preload, callback)
        }

        /**
         * The applet opens [appId] the way it was itself opened (its request type), from the same
         * store.
         */
        @Suppress("UNCHECKED_CAST")
        override fun navigateToApp(requestType: String?, apiServer: String?, appId: String, startParams: String?,
                                   fromAppId: String?, extraData: Map<*, *>?, persistent: Boolean, preload: Boolean,
                                   callback: IpcCallback?) {
            val params = startParams?.let { gSon.fromJson(it, FinAppInfo.StartParams::class.java) }
            val request: IFinAppletRequest = if (requestType == IFinAppletRequest.Type.LOCAL_INTERFACE.name) {
                LocalInterfaceFinAppletRequest(apiServer.orEmpty(), appId)
                        .setStartParams(params)
                        .setExtraData(extraData as Map<String, Any>?)
            } else {
                RemoteFinAppletRequest(apiServer.orEmpty(), appId)
                        .setStartParams(params)
                        .setExtraData(extraData as Map<String, Any>?)
            }
            request.fromAppId = fromAppId
            FinAppClient.appletApiManager.startApplet(this@FinAppAIDLService, request, IpcFinCallback(callback))
        }

        override fun navigateToAppWithInfo(appId: String, info: String, persistent: Boolean, preload: Boolean) {
            FinAppClient.appletApiManager.startApplet(this@FinAppAIDLService, DecryptFinAppletRequest(info, null))
        }

        override fun navigateToAppByQrCode(qrCode: String, persistent: Boolean, preload: Boolean) {
            FinAppClient.appletApiManager.startApplet(this@FinAppAIDLService, QrCodeFinAppletRequest(qrCode))
        }

        /** Back to the applet this one was opened from, if it still runs. */
        override fun navigateBackApp(appId: String, extraData: String?, fromAppId: String) {
            AppletProcessManager.getListener(fromAppId)?.bringTaskToFront()
        }

        override fun getUserInfo(callback: IpcCallback) {
            FinAppClient.appletHandler.getUserInfo(IpcAppletCallback(callback))
        }

        /** Answered by the host app's user-profile handler class (FinAppConfig), if it names one. */
        override fun getUserProfile(appId: String, finAppInfoJson: String, callback: IpcCallback) {
            val handler = IUserProfileHandler.getInstance(FinAppClient.finAppConfig?.getUserProfileHandlerClass)
            if (handler == null) {
                callback.onFailure(-1, null)
                return
            }
            val appInfo = gSon.fromJson(finAppInfoJson, FinAppInfo::class.java)
            handler.getUserProfileWithAppletInfo(this@FinAppAIDLService, appInfo, object : IUserProfileHandler.UserProfileCallback {
                override fun onError(errorMessage: String?) {
                    callback.onFailure(-1, errorMessage)
                }

                override fun onSuccess(userProfile: JSONObject?) {
                    callback.onSuccess(userProfile?.toString())
                }
            })
        }

        override fun getLatestUserKey(finAppInfoJson: String, callback: IpcCallback) {
            val appInfo = gSon.fromJson(finAppInfoJson, FinAppInfo::class.java)
            FinAppClient.appletHandler.getLatestUserKey(appInfo, IpcAppletCallback(callback))
        }

        override fun getPhoneNumber(callback: IpcCallback) {
            FinAppClient.appletHandler.getPhoneNumber(IpcAppletCallback(callback))
        }

        override fun chooseAvatar(callback: IpcCallback) {
            FinAppClient.appletHandler.chooseAvatar(IpcAppletCallback(callback))
        }

        override fun launchApp(parameter: String): Boolean = FinAppClient.appletHandler.launchApp(parameter)

        override fun contact(params: String): Boolean = FinAppClient.appletHandler.contact(JSONObject(params))

        /** The host app's feedback page, or else the SDK's feedback screens over the applet's screen. */
        override fun feedback(bundle: Bundle) {
            if (!FinAppClient.appletHandler.feedback(bundle)) {
                val appId = bundle.getString(EXTRA_APP_ID) ?: return
                FinAppEnv.getAppletActivity(appId)?.startFeedBackAppletActivity(appId)
            }
        }

        override fun jssdkConfig(json: String, callback: IpcCallback) {
            FinAppClient.appletHandler.getJSSDKConfig(JSONObject(json), IpcAppletCallback(callback))
        }

        override fun shareAppMessage(shareContent: String, bitmap: Bitmap?, callback: IpcCallback) {
            FinAppClient.appletHandler.shareAppMessage(shareContent, bitmap, IpcAppletCallback(callback))
        }

        override fun onRegisteredMoreMenuItemClicked(appId: String, path: String, menuId: String, appInfo: String,
                                                     bitmap: Bitmap?, callback: IpcCallback) {
            FinAppClient.appletHandler.onRegisteredMoreMenuItemClicked(appId, path, menuId, appInfo, bitmap,
                    IpcAppletCallback(callback))
        }

        /** A named call into the host app, without an answer. */
        override fun send(key: String, value: String?) {
            FinAppProcessClient.mainProcessCallHandler?.onMainProcessCall(key, value, IpcFinCallback(null))
        }

        /** A named call into the host app; with no handler set the call fails. */
        override fun sendRequest(event: String, params: String?, callback: IpcCallback) {
            val handler = FinAppProcessClient.mainProcessCallHandler
            if (handler == null) {
                callback.onFailure(-1, null)
                return
            }
            handler.onMainProcessCall(event, params, IpcFinCallback(callback))
        }

        override fun recordApmMonitorEvent(appId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                           frameworkVersion: String, groupId: String, apiServer: String,
                                           eventType: String, eventName: String, time: Long, payload: String) {
            eventRecorder.saveEventWithPayloadAndLabel(appId, appVersion, sequence, isGrayVersion, frameworkVersion,
                    groupId, apiServer, eventType, eventName, time, payload)
        }

        override fun recordAppletCloseEvent(appId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                            frameworkVersion: String, groupId: String, apiServer: String, time: Long,
                                            startTime: Long, stayTime: Long, path: String) {
            eventRecorder.saveEventWithTimingAndPayload(appId, appVersion, sequence, isGrayVersion, frameworkVersion,
                    groupId, apiServer, time, startTime, stayTime, path)
        }

        override fun recordAppletHideEvent(appId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                           frameworkVersion: String, groupId: String, apiServer: String, time: Long,
                                           stayTime: Long, path: String) {
            eventRecorder.saveEventWithTimingAndLabel(appId, appVersion, sequence, isGrayVersion, frameworkVersion,
                    groupId, apiServer, time, stayTime, path)
        }

        override fun recordAppletLaunchEvent(appId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                             frameworkVersion: String, groupId: String, apiServer: String, time: Long,
                                             from: String?) {
            eventRecorder.sendLaunchEvent(appId, appVersion, sequence, isGrayVersion, frameworkVersion, groupId,
                    apiServer, time, from?.toIntOrNull() ?: 0)
        }

        override fun recordAppletShareEvent(appId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                            frameworkVersion: String, groupId: String, apiServer: String, time: Long) {
            eventRecorder.saveEvent(appId, appVersion, sequence, isGrayVersion, frameworkVersion, groupId, apiServer, time)
        }

        override fun recordAppletShowEvent(appId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                           frameworkVersion: String, groupId: String, apiServer: String, time: Long,
                                           type: Int) {
            eventRecorder.sendEventWithLabel(appId, appVersion, sequence, isGrayVersion, frameworkVersion, groupId,
                    apiServer, time, type)
        }

        override fun recordAppletStartEvent(appId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                            frameworkVersion: String, groupId: String, apiServer: String, time: Long,
                                            desc: String, costTime: Long, startType: String, path: String) {
            eventRecorder.saveEventWithLabel(appId, appVersion, sequence, isGrayVersion, frameworkVersion, groupId,
                    apiServer, costTime, desc, time, startType, path)
        }

        override fun recordAppletStartFailEvent(appId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                                frameworkVersion: String, groupId: String, apiServer: String,
                                                desc: String, time: Long) {
            eventRecorder.saveEventWithPayload(appId, appVersion, sequence, isGrayVersion, frameworkVersion, groupId,
                    apiServer, desc, time)
        }

        override fun recordAccessExceptionEvent(appId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                                frameworkVersion: String, groupId: String, apiServer: String, url: String,
                                                desc: String, time: Long) {
            eventRecorder.saveEventWithPayloadAndTiming(appId, appVersion, sequence, isGrayVersion, frameworkVersion,
                    groupId, apiServer, url, desc, time)
        }

        override fun recordCustomDataEvent(appId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                           frameworkVersion: String, groupId: String, apiServer: String, time: Long,
                                           customData: String) {
            eventRecorder.saveCustomEvent(appId, appVersion, sequence, isGrayVersion, frameworkVersion, groupId,
                    apiServer, time, customData)
        }

        /** An element click on a page. */
        override fun reportEvent(eventId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                 frameworkVersion: String, groupId: String, apiServer: String, duration: Long) {
            eventRecorder.sendEventWithSequence(eventId, appVersion, sequence, isGrayVersion, frameworkVersion, groupId,
                    apiServer, duration)
        }

        /** A sandbox crash (the recorder keeps no events of this kind). */
        override fun reportEventWithLabel(eventId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                          frameworkVersion: String, groupId: String, apiServer: String, label: String,
                                          duration: Long) {
            eventRecorder.sendEvent(eventId, appVersion, sequence, isGrayVersion, frameworkVersion, groupId, apiServer,
                    label, duration)
        }

        /** A page shown (label: page id, payload: page path). */
        override fun reportEventWithSequence(eventId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                             frameworkVersion: String, groupId: String, apiServer: String, label: String,
                                             payload: String, duration: Long) {
            eventRecorder.sendEventWithLabelAndPayload(eventId, appVersion, sequence, isGrayVersion, frameworkVersion,
                    groupId, apiServer, label, payload, duration)
        }

        /** A page hidden (label: page id, payload: page path, timing: when, duration: how long shown). */
        override fun reportEventWithTiming(eventId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                           frameworkVersion: String, groupId: String, apiServer: String, label: String,
                                           payload: String, timing: Long, duration: Long) {
            eventRecorder.sendEventWithLabelAndTiming(eventId, appVersion, sequence, isGrayVersion, frameworkVersion,
                    groupId, apiServer, label, payload, timing, duration)
        }

        /** A page loaded (payload: page id, label: page path, timing: when, duration: load time). */
        override fun saveEventWithTiming(eventId: String, appVersion: String, sequence: Int, isGrayVersion: Boolean,
                                         frameworkVersion: String, groupId: String, apiServer: String, payload: String,
                                         label: String, timing: Long, duration: Long) {
            eventRecorder.saveEventWithPayloadAndDuration(eventId, appVersion, sequence, isGrayVersion, frameworkVersion,
                    groupId, apiServer, payload, label, timing, duration)
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        FLog.d(TAG, "onBind $intent")
        return binder
    }

    /** The host app's answer to an applet's request, handed back over IPC. */
    private class IpcAppletCallback(private val callback: IpcCallback) : IAppletHandler.IAppletCallback {
        override fun onSuccess(result: JSONObject?) {
            callback.onSuccess(result?.toString())
        }

        override fun onFailure() {
            callback.onFailure(-1, null)
        }

        override fun onCancel() {
            callback.onCancel()
        }
    }

    /** A start's or a named call's result, handed back over IPC (nowhere when there is no callback). */
    private class IpcFinCallback(private val callback: IpcCallback?) : FinCallback<String> {
        override fun onSuccess(result: String?) {
            callback?.onSuccess(result)
        }

        override fun onError(code: Int, error: String?) {
            callback?.onFailure(code, error)
        }

        override fun onProgress(status: Int, info: String?) {
        }
    }

    companion object {
        private const val TAG = "FinAppAIDLService"
    }
}

package com.syvonix.lib.applet.sdk.api.request

import com.syvonix.lib.applet.client.FinAppInfo

/**
 * A request to start an applet. Its [type] says where the applet comes from; the task and process
 * options say how its screen is opened.
 */
abstract class IFinAppletRequest {

    /** Where the applet to start comes from. */
    enum class Type {
        REMOTE,
        QRCODE,
        LOCAL,
        LOCAL_ASSETS,
        LOCAL_INTERFACE
    }

    /** When a hot start of a running applet reloads it instead of showing it as it is. */
    enum class ReLaunchMode {
        ALWAYS,
        PARAMS_EXIST,
        ONLY_PARAMS_DIFF,
        NEVER
    }

    enum class TaskMode {
        /** The applet's screen stays in one task. */
        SINGLE
    }

    enum class ProcessMode {
        /** The applet runs in a process of its own. */
        SINGLE
    }

    abstract val type: Type

    var taskMode: TaskMode? = null

    val isSingleTask: Boolean
        get() = taskMode == TaskMode.SINGLE

    var processMode: ProcessMode? = null

    val isSingleProcess: Boolean
        get() = processMode == ProcessMode.SINGLE

    /** Start options the host app may set on any request; the first four and reLaunchMode go into the applet info. */
    var appTitle: String? = null
    var appAvatar: String? = null
    var from: String? = null
    @Suppress("PropertyName")
    var _componentAllowLoadApplet: Boolean = false
    var reLaunchMode: ReLaunchMode? = null
    var schemes: List<String>? = null
    var hideMiniProgramCloseButton: Boolean = false
    var hideMiniProgramMoreButton: Boolean = false
    var disableTbs: Boolean = false

    /** Set when the start comes from a tap on the lock screen (the launch client's show-when-locked); nothing in the SDK reads it. */
    var isWakeUnlock: Boolean = false

    /** The applet this one was opened from (navigateToMiniProgram); it can navigate back to it. */
    var fromAppId: String? = null

    /** The applet info the start goes on with, marked with this request's type. */
    internal open fun toFinAppInfo(): FinAppInfo = FinAppInfo().apply {
        requestType = type.name
        fromAppId = this@IFinAppletRequest.fromAppId
        this@IFinAppletRequest.appTitle?.let { appTitle = it }
        this@IFinAppletRequest.appAvatar?.let { appAvatar = it }
        this@IFinAppletRequest.from?.let { from = it }
        _componentAllowLoadApplet = this@IFinAppletRequest._componentAllowLoadApplet
        this@IFinAppletRequest.reLaunchMode?.let { reLaunchMode = it.name }
    }

    companion object {

        /** A request for an applet whose info the host app serves itself. */
        @JvmStatic
        fun fromLocalInterface(apiServer: String, appId: String): LocalInterfaceFinAppletRequest =
            LocalInterfaceFinAppletRequest(apiServer, appId)

        /** A request for the applet [appId] of the default store. */
        @JvmStatic
        fun fromAppId(appId: String): RemoteFinAppletRequest = RemoteFinAppletRequest("", appId)
    }
}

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

    abstract val type: Type

    var taskMode: TaskMode? = null

    val isSingleTask: Boolean
        get() = taskMode == TaskMode.SINGLE

    var isSingleProcess: Boolean = false

    /** The applet this one was opened from (navigateToMiniProgram); it can navigate back to it. */
    var fromAppId: String? = null

    /** The applet info the start goes on with, marked with this request's type. */
    internal open fun toFinAppInfo(): FinAppInfo = FinAppInfo().apply {
        requestType = type.name
        fromAppId = this@IFinAppletRequest.fromAppId
    }

    companion object {

        /** A request for an applet whose info the host app serves itself. */
        @JvmStatic
        fun fromLocalInterface(apiServer: String, appId: String): LocalInterfaceFinAppletRequest =
            LocalInterfaceFinAppletRequest(apiServer, appId)
    }
}

/*
 * Builds a request that starts an applet by appId from a given API server, tagged with the
 * LOCAL_INTERFACE type. Optional settings are held in private fields, set through chainable
 * setters and read back through getters. toFinAppInfo takes the base conversion from
 * IFinAppletRequest and copies these fields onto it, so setters must run before that conversion
 * for their values to count.
 */
package com.syvonix.lib.applet.sdk.api.request

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.model.DebugInfo
import com.syvonix.lib.applet.modules.store.FinAppletType

class LocalInterfaceFinAppletRequest(
    val apiServer: String,
    val appId: String
) : IFinAppletRequest() {
    override val type: Type
        get() = Type.LOCAL_INTERFACE
    /**
     * Defaults to RELEASE; toFinAppInfo stores its value field on FinAppInfo, not the enum itself.
     */
    private var appType: FinAppletType = FinAppletType.RELEASE
    private var startParams: FinAppInfo.StartParams? = null
    private var forceUpdate: Boolean = false
    private var extraData: Map<String, Any>? = null
    private var debugInfo: DebugInfo? = null

    /**
     * Fields are copied after super.toFinAppInfo(), so these values override anything the base
     * class set for the same properties. The labelled this@ is needed because inside apply the
     * plain receiver is the FinAppInfo. requestType becomes the enum name, here "LOCAL_INTERFACE".
     */
    internal override fun toFinAppInfo(): FinAppInfo {
        return super.toFinAppInfo().apply {
            this.appId = this@LocalInterfaceFinAppletRequest.appId
            requestType = this@LocalInterfaceFinAppletRequest.type.name
            this.appType = this@LocalInterfaceFinAppletRequest.appType.value
            this.startParams = this@LocalInterfaceFinAppletRequest.startParams
            this.isForceUpdate = this@LocalInterfaceFinAppletRequest.forceUpdate
            this.extraData = this@LocalInterfaceFinAppletRequest.extraData
            this.debugInfo = this@LocalInterfaceFinAppletRequest.debugInfo
        }
    }

    fun getAppType(): FinAppletType = appType

    fun getDebugInfo(): DebugInfo? = debugInfo

    fun getExtraData(): Map<String, Any>? = extraData

    fun getForceUpdate(): Boolean = forceUpdate

    fun getStartParams(): FinAppInfo.StartParams? = startParams

    /**
     * Each setter returns this, so calls chain, for example LocalInterfaceFinAppletRequest(server,
     * id).setAppType(type).setForceUpdate(true).
     */
    fun setAppType(appType: FinAppletType): LocalInterfaceFinAppletRequest {
        this.appType = appType
        return this
    }

    fun setDebugInfo(debugInfo: DebugInfo): LocalInterfaceFinAppletRequest {
        this.debugInfo = debugInfo
        return this
    }

    /**
     * Passing null clears data set earlier; setDebugInfo accepts no null, so debug info cannot be
     * cleared once it is set.
     */
    fun setExtraData(extraData: Map<String, Any>?): LocalInterfaceFinAppletRequest {
        this.extraData = extraData
        return this
    }

    fun setForceUpdate(forceUpdate: Boolean): LocalInterfaceFinAppletRequest {
        this.forceUpdate = forceUpdate
        return this
    }

    fun setStartParams(params: FinAppInfo.StartParams?): LocalInterfaceFinAppletRequest {
        this.startParams = params
        return this
    }
}

package com.syvonix.lib.applet.sdk.api.request

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.store.FinAppletType

/**
 * Request of type REMOTE: an applet fetched from the store at [apiServer] (an empty server means
 * the default store). With both offline paths set, the framework and applet packages are first
 * loaded from those files. Each setter returns this so options can be chained.
 */
class RemoteFinAppletRequest(
    val apiServer: String,
    val appId: String
) : IFinAppletRequest() {
    override val type: Type
        get() = Type.REMOTE

    /** The applet version's sequence; null for the current release. */
    var sequence: Int? = null
        private set
    var offlineLibraryPath: String? = null
        private set
    var offlineAppletPath: String? = null
        private set
    private var appType: FinAppletType = FinAppletType.RELEASE
    private var startParams: FinAppInfo.StartParams? = null
    private var extraData: Map<String, Any>? = null

    internal override fun toFinAppInfo(): FinAppInfo {
        return super.toFinAppInfo().apply {
            this.appId = this@RemoteFinAppletRequest.appId
            this.appType = this@RemoteFinAppletRequest.appType.value
            this.sequence = this@RemoteFinAppletRequest.sequence ?: -1
            this.startParams = this@RemoteFinAppletRequest.startParams
            this.extraData = this@RemoteFinAppletRequest.extraData
        }
    }

    fun setSequence(sequence: Int?): RemoteFinAppletRequest {
        this.sequence = sequence
        return this
    }

    fun setOfflineParams(offlineLibraryPath: String?, offlineAppletPath: String?): RemoteFinAppletRequest {
        this.offlineLibraryPath = offlineLibraryPath
        this.offlineAppletPath = offlineAppletPath
        return this
    }

    fun setAppType(appType: FinAppletType): RemoteFinAppletRequest {
        this.appType = appType
        return this
    }

    fun setStartParams(params: FinAppInfo.StartParams?): RemoteFinAppletRequest {
        this.startParams = params
        return this
    }

    /** Start params as a shared applet's link carries them: "path", "query", "scene" and "shareDepth". */
    fun setStartParams(params: Map<String, String>): RemoteFinAppletRequest {
        this.startParams = FinAppInfo.StartParams(params["path"], params["query"], params["scene"], null)
            .also { it.shareDepth = params["shareDepth"]?.toIntOrNull() ?: 0 }
        return this
    }

    /**
     * Passing null clears extra data set earlier.
     */
    fun setExtraData(extraData: Map<String, Any>?): RemoteFinAppletRequest {
        this.extraData = extraData
        return this
    }
}

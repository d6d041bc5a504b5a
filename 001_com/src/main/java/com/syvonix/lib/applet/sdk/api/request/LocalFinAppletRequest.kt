package com.syvonix.lib.applet.sdk.api.request

import com.syvonix.lib.applet.client.FinAppInfo

/**
 * Request of type LOCAL: an applet started from files the host app holds, the framework package at
 * [frameworkPath] and the applet package given by [applet]; its offline key is checked against the
 * store at [apiServer] (empty: the default store).
 */
class LocalFinAppletRequest(
    val apiServer: String?,
    val appId: String,
    val frameworkPath: String,
    val applet: Applet?
) : IFinAppletRequest() {
    override val type: Type
        get() = Type.LOCAL

    /** The applet package file, its password, and whether an unpacked copy of it may be used again. */
    class Applet(val appletPath: String?, val appletPassword: String?, val appletUseCache: Boolean = false)

    /** The APIs this applet may call beyond the configured ones. */
    var appApiWhiteList: List<String> = emptyList()

    /** Whether an already installed local framework may be used instead of [frameworkPath]. */
    var frameworkUseCache: Boolean = false

    internal override fun toFinAppInfo(): FinAppInfo {
        return super.toFinAppInfo().apply {
            this.appId = this@LocalFinAppletRequest.appId
        }
    }
}

package com.syvonix.lib.applet.modules.applet_scope

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.chain.IScopeRequestChainCallback
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainParam
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainProcessor
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainResult
import com.syvonix.lib.applet.modules.applet_scope.chain.node.PrivacyRequestScopeStatus
import com.syvonix.lib.applet.modules.applet_scope.chain.node.ScopeAuthStrategyChainNode
import com.syvonix.lib.applet.modules.applet_scope.chain.node.ScopeCheckAutoAuthorizeChainNode
import com.syvonix.lib.applet.modules.applet_scope.chain.node.ScopeFilterChainNode
import com.syvonix.lib.applet.modules.applet_scope.chain.node.ScopeRequestChainNode
import com.syvonix.lib.applet.modules.auth.constant.AuthEnum
import com.syvonix.lib.applet.rest.model.PrivacySetting
import com.syvonix.lib.applet.sdk.api.IAuthRequestHandler
import com.syvonix.lib.applet.sdk.api.IScopeStatusChangeHandler

/**
 * The permission scopes one applet holds: the user's stored answers, asking for new ones, and
 * telling the host app how requests end.
 */
class AppletScopeManager(private val context: Context, private val appId: String) {

    interface AppletScopeListener {
        fun onScopeChanged(scopeBean: AppletScopeBean)
    }

    private val preferences = context.applicationContext
        .getSharedPreferences(PREFERENCES_PREFIX + appId, Context.MODE_PRIVATE)

    private var scopeListener: AppletScopeListener? = null

    private val finAppInfo: FinAppInfo?
        get() = FinAppEnv.getFinContext(appId)?.finAppInfo

    /**
     * The stored answers of this applet; with [containUnset] also the scopes never answered, as
     * UNSET.
     */
    fun getAppletScopeList(containUnset: Boolean): MutableList<AppletScopeBean> {
        val list = ArrayList<AppletScopeBean>()
        for (scope in AppletScopeBean.SCOPE_LIST) {
            val status = getStoredStatus(scope)
            if (status != AppletScopeBean.Status.UNSET || containUnset) {
                list.add(AppletScopeBean(scope, status))
            }
        }
        return list
    }

    /** The scope with its stored answer, or null when no applet may request [scope]. */
    fun isScopeValid(scope: String?): AppletScopeBean? {
        if (scope == null || !AppletScopeBean.SCOPE_LIST.contains(scope)) {
            return null
        }
        return AppletScopeBean(scope, getStoredStatus(scope))
    }

    /** Stores the answer held by [scopeBean] and tells the listeners and the host app. */
    fun updateAppletScope(scopeBean: AppletScopeBean) {
        val status = scopeBean.status ?: AppletScopeBean.Status.UNSET
        preferences.edit().putString(scopeBean.scope, status.name).apply()
        val listeners = synchronized(LISTENERS) { LISTENERS[appId]?.toList() }
        listeners?.forEach { it.onScopeChanged(scopeBean) }
        IScopeStatusChangeHandler.getInstance(context)
            ?.onScopeStatusChange(context, appId, finAppInfo?.appVersion.orEmpty(), status)
    }

    fun registerScopeChange(listener: AppletScopeListener) {
        unregisterScopeChange()
        scopeListener = listener
        synchronized(LISTENERS) { LISTENERS.getOrPut(appId) { LinkedHashSet() }.add(listener) }
    }

    fun unregisterScopeChange() {
        val listener = scopeListener ?: return
        scopeListener = null
        synchronized(LISTENERS) { LISTENERS[appId]?.remove(listener) }
    }

    /**
     * Which of the requested scopes the applet's privacy settings want asked once, and which on
     * every use.
     */
    fun getPrivacyRequestScopeStatus(scopeRequest: ScopeRequest, privacySetting: PrivacySetting?): PrivacyRequestScopeStatus {
        val requestOnce = ArrayList<String>()
        val alwaysRequest = ArrayList<String>()
        val permissions = privacySetting?.privacyPermissionList.orEmpty()
        for (bean in scopeRequest.requestScopeList) {
            val permissionId = AppletScopeBean.scopeToPermissionId(bean.scope)
            val permission = permissions.firstOrNull { it.permissionId == permissionId } ?: continue
            if (permission.requestOnce()) {
                requestOnce.add(bean.scope)
            } else if (permission.alwaysRequest()) {
                alwaysRequest.add(bean.scope)
            }
        }
        return PrivacyRequestScopeStatus(requestOnce, alwaysRequest)
    }

    /**
     * Asks for the scopes of [scopeRequest] that have no usable answer yet and calls [callback] on
     * the main thread with true when all of them are allowed.
     */
    fun requestScope(host: Host, scopeRequest: ScopeRequest, callback: (Boolean) -> Unit) =
        requestScope(host.activity, host.finAppInfo, host.finAppConfig, scopeRequest, callback)

    /** The same for a screen outside an applet's host (the feedback screen). */
    fun requestScope(activity: FragmentActivity, finAppInfo: FinAppInfo, finAppConfig: FinAppConfig, scopeRequest: ScopeRequest, callback: (Boolean) -> Unit) {
        if (scopeRequest.requestScopeList.isEmpty()) {
            callback(true)
            return
        }
        val param = ScopeRequestChainParam(activity, finAppInfo, finAppConfig, this, scopeRequest)
        param.chainCallback = object : IScopeRequestChainCallback {
            override fun onRequestDone(result: ScopeRequestChainResult) {
                MAIN_HANDLER.post { callback(result.allow) }
            }
        }
        val processor = ScopeRequestChainProcessor()
        processor.addNode(ScopeFilterChainNode())
        processor.addNode(ScopeCheckAutoAuthorizeChainNode())
        processor.addNode(ScopeAuthStrategyChainNode())
        processor.addNode(ScopeRequestChainNode())
        MAIN_HANDLER.post { processor.start(param) }
    }

    /**
     * Lets the host app decide first whether each of [scopes] may be asked for; with no handler
     * set, every one may.
     */
    fun preRequestAuth(scopes: Array<String>, callback: (Boolean) -> Unit) {
        val handler = FinAppProcessClient.authRequestHandler
        val appInfo = finAppInfo
        if (handler == null || appInfo == null) {
            callback(true)
            return
        }
        askNext(handler, appInfo, scopes, 0, callback)
    }

    private fun askNext(handler: IAuthRequestHandler, appInfo: FinAppInfo, scopes: Array<String>, index: Int,
                        callback: (Boolean) -> Unit) {
        if (index >= scopes.size) {
            callback(true)
            return
        }
        handler.onAuthRequest(context, appInfo, AuthEnum.getAuthEnumFromValue(scopes[index]),
            object : IAuthRequestHandler.IAuthRequestCallback {
                override fun allowAuthRequest(allow: Boolean) {
                    if (allow) {
                        askNext(handler, appInfo, scopes, index + 1, callback)
                    } else {
                        callback(false)
                    }
                }
            })
    }

    /**
     * Tells the host app how the request for [scope] (a scope or a system permission name) ended.
     */
    fun authResultCallback(scope: String, success: Boolean) {
        val appInfo = finAppInfo ?: return
        FinAppProcessClient.authResultHandler
            ?.onAuthResult(context, appInfo, AuthEnum.getAuthEnumFromValue(scope), success)
    }

    private fun getStoredStatus(scope: String): AppletScopeBean.Status {
        val name = preferences.getString(scope, null) ?: return AppletScopeBean.Status.UNSET
        return try {
            AppletScopeBean.Status.valueOf(name)
        } catch (e: IllegalArgumentException) {
            AppletScopeBean.Status.UNSET
        }
    }

    companion object {
        private const val PREFERENCES_PREFIX = "fin_applet_scope_"
        private val MAIN_HANDLER = Handler(Looper.getMainLooper())
        private val LISTENERS = HashMap<String, MutableSet<AppletScopeListener>>()

        @JvmStatic
        fun createByHostId(context: Context, appId: String): AppletScopeManager = AppletScopeManager(context, appId)
    }
}

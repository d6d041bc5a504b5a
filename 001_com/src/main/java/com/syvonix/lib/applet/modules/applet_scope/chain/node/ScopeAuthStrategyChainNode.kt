/*
 * Gates a scope request by the configured auth description strategy. Unless the strategy is
 * forbidding for this applet, the request passes straight to the next node. Under a forbidding
 * strategy, the privacy setting cached for the appId is read, and each requested scope without a
 * permission description is marked DISALLOW. The chain then either ends with a false result when
 * no scope remains, or continues with the partly disallowed list.
 */
package com.syvonix.lib.applet.modules.applet_scope.chain.node

import android.app.Application
import android.content.Context
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainParam
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainResult
import com.syvonix.lib.applet.rest.model.PrivacySetting

internal class ScopeAuthStrategyChainNode: AbsScopeChainNode() {

    companion object {
        private const val TAG = "ScopeAuthStrategyChainNode"

        /**
         * Only strategy value 2 counts, and only for applets not flagged local or local-assets;
         * e.g. (2, false) gives true, while (2, true) and (1, false) give false.
         */
        fun isForbiddenStrategy(authDescStrategy: Int, isOfflineApplet: Boolean): Boolean {
            return authDescStrategy == 2 && !isOfflineApplet
        }

        /**
         * 1. 未能获取到Setting, 禁用全部
         * 2. 获取到setting, request中申请的权限在setting中没有权限描述的, 禁用该权限
         * 返回未被禁用的权限
         */
        fun getNotForbiddenScope(context: Context, scopeRequest: ScopeRequest, privacySetting: PrivacySetting?): ArrayList<AppletScopeBean> {
            // Statuses are set on the request's own beans, so later nodes see the DISALLOW marks;
            // only the returned list is filtered.
            val list = scopeRequest.getRequestScopeList()
            if (privacySetting == null) {
                list.forEach {
                    // 未获取到setting, 直接不同意使用该权限
                    it.setStatus(AppletScopeBean.Status.DISALLOW)
                }
                return arrayListOf()
            }
            list.forEach {
                val desc = privacySetting.getPrivacyPermissionShowDesc(context, AppletScopeBean.scopeToPermissionId(it.getScope()))
                if (desc.isNullOrEmpty()) {
                    // 未获取到权限描述, 直接不同意使用该权限
                    it.setStatus(AppletScopeBean.Status.DISALLOW)
                }
            }
            return list.filter { it.getStatus() != AppletScopeBean.Status.DISALLOW } as ArrayList<AppletScopeBean>
        }
    }

    /**
     * Ends the chain with allow false without calling the next node; nothing is reported if
     * chainCallback is unset.
     */
    private fun disAllowAll(param: ScopeRequestChainParam) {
        val scopeRequestChainResult = ScopeRequestChainResult()
        scopeRequestChainResult.setAllow(false)
        param.chainCallback?.onRequestDone(scopeRequestChainResult)
    }

    override fun process(param: ScopeRequestChainParam) {
        val finAppInfo = param.finAppInfo
        val request = param.scopeRequest
        val authDescStrategy = param.finAppConfig.getAuthDescStrategy()

        if (!isForbiddenStrategy(authDescStrategy, finAppInfo.isLocalApplet || finAppInfo.isLocalAssetsApplet)) {
            // 非禁用策略 -- 交给下一个node
            nextNode?.process(param)
            return
        } else {
            val cachedStore = StoreManager.getInstance(param.activity.applicationContext as Application).privacySettingStore
            val privacySetting: PrivacySetting? = cachedStore.get(finAppInfo.appId)
            // 第一步, 过滤掉未获取到权限描述的权限
            val notForbiddenScope = getNotForbiddenScope(param.activity, request, privacySetting)
            // Empty means every requested scope was marked DISALLOW, which includes the case where
            // no setting is cached.
            if (notForbiddenScope.isEmpty()) {
                // 第一步操作完之后, 当前申请的所有权限描述均未获取到, 则全部禁用
                disAllowAll(param)
            } else {
                nextNode?.process(param)
            }
        }
    }
}

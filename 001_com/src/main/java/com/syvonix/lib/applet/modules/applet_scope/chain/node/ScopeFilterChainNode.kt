/*
 * Drops requested scopes whose answer is already stored, so the next node only handles the rest.
 * It reads per-scope request-once and always lists from the cached privacy setting via the scope
 * manager and compares the request against stored applet scopes. Each reused stored answer is
 * folded into param.allow. If nothing is left, the chain ends with that combined result; otherwise
 * the request's list is replaced by the remaining scopes before moving on.
 */
package com.syvonix.lib.applet.modules.applet_scope.chain.node

import android.app.Application
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainParam
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainResult
import com.syvonix.lib.applet.rest.model.PrivacySetting

internal class ScopeFilterChainNode: AbsScopeChainNode() {

    companion object {
        private const val TAG = "ScopeFilterChainNode"

        /**
         * 针对该小程序，需要request once 和 always 的权限scopes
         */
        private fun getPrivacyRequestScopeStatus(param: ScopeRequestChainParam): PrivacyRequestScopeStatus {

            val cachedStore = StoreManager.getInstance(param.activity.applicationContext as Application).privacySettingStore
            val privacySetting: PrivacySetting? = cachedStore.get(param.finAppInfo.appId)
            return param.scopeManager.getPrivacyRequestScopeStatus(param.scopeRequest, privacySetting)
        }
    }

    override fun process(param: ScopeRequestChainParam) {
        val privacyRequestScopeStatus = getPrivacyRequestScopeStatus(param)
        val alwaysRequestScopeNames = privacyRequestScopeStatus.alwaysRequestScopeNames
        val requestOnceScopeNames = privacyRequestScopeStatus.requestOnceScopeNames

        // With an always request and no request-once scopes, no stored answer may be reused, so
        // filtering is skipped.
        if (param.scopeRequest.getAlwaysRequest() && requestOnceScopeNames.isEmpty()) {
            // 默认申请always的权限,且不用区分是requestOnce or alwaysRequest, 则不再处理, 统一交给下一个node去完成
            nextNode?.process(param)
            return
        }

        val appletScopeList = param.scopeManager.getAppletScopeList(false)
        // A combined location status from the stored scopes, so a new location scope can be
        // skipped when location is already allowed at least while in use.
        val locationStatus = AppletScopeBean.getCombineLocationScopeStatus(appletScopeList)

        // 过滤掉那些无需再请求的权限
        val newList = param.scopeRequest.getRequestScopeList().toMutableList()
        val iterator = newList.listIterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val scopeBean = appletScopeList.find { it.getScope() == next.getScope() }
            if (scopeBean != null) {
                val scope = next.getScope()
                if (alwaysRequestScopeNames.contains(scope)) {
                    // 指定了该权限always每次都要请求, 则交由下一个node去处理
                    continue
                }
                if (requestOnceScopeNames.contains(scope)) {
                    // 指定了该权限只需要request once, 数据库中存储了该权限, 则直接使用数据库中的结果
                    // step 0: 取当前申请结果与数据库缓存结果都为true时, 最终结果才为true; 其余情况均为false
                    // step 1: 只要指定的要求该权限为request once的, 无论数据库中缓存了什么, 都不显示
                    param.allow = param.allow && scopeBean.isAllow()
                    iterator.remove()
                    continue
                }
                // Stored scopes in the default always list stay in the list and are asked again.
                if (!ScopeRequest.defaultAlwaysRequestScopeNames.contains(next.getScope())) {
                    // 数据库已经存储了该权限, 则直接处理该权限, 不再对界面进行展示
                    param.allow = param.allow && scopeBean.isAllow()
                    iterator.remove()
                }
            } else {
                if (next.isLocationScope()) {
                    // 位置权限已至少允许使用时访问, 且未要求每次请求, 则不再请求
                    if (locationStatus.isAtLeastAllowWhenUsing()) {
                        if (!alwaysRequestScopeNames.contains(next.getScope())) {
                            iterator.remove()
                        }
                    }
                }
                // 数据库未存储, 则界面展示给客户
            }
        }

        if (newList.isEmpty()) {
            // 不需要request, 直接回调
            val result = ScopeRequestChainResult()
            // 只有该小程序不需要请求权限, 且所有权限都为true, 才将最终结果返回为true, 否则均为false
            result.setAllow(param.allow)
            param.chainCallback?.onRequestDone(result)
        } else {
            // 删除, 存储新的
            param.scopeRequest.getRequestScopeList().clear()
            param.scopeRequest.getRequestScopeList().addAll(newList)
            nextNode?.process(param)
        }
    }
}

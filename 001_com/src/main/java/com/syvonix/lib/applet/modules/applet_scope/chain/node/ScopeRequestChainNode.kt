/*
 * Shows one authorization dialog per requested scope, strictly one after another, optionally
 * asking the scope manager first whether each scope may be prompted. All dialogs share one
 * iterator, so each dialog's callback advances to the next. Answers are ANDed into param.allow,
 * and after the last dialog the combined value goes to callbackOrNext.
 */
package com.syvonix.lib.applet.modules.applet_scope.chain.node

import com.syvonix.lib.applet.modules.applet_scope.AppletScopeDialogHelper
import com.syvonix.lib.applet.modules.applet_scope.callback.AppletScopeRequestCallback
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainParam
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainResult

class ScopeRequestChainNode : AbsScopeChainNode() {

    /**
     * When false, dialogs are shown directly without the preRequestAuth check.
     */
    var enablePreRequest = true

    companion object {
        private const val TAG = "ScopeRequestChainNode"
    }

    override fun process(param: ScopeRequestChainParam) {
        val scopeDialogHelpers = ArrayList<AppletScopeDialogHelper>()
        scopeDialogHelpers += param.scopeRequest.getRequestScopeList().map {
            AppletScopeDialogHelper(
                param.activity,
                param.finAppInfo,
                param.finAppConfig,
                param.scopeManager,
                it,
                null
            )
        }
        // The first next() below takes element 0, and each callback's next() takes the following
        // one.
        val iterator = scopeDialogHelpers.iterator()
        scopeDialogHelpers.forEach {
            setScopeDialogCallback(param, it, iterator)
        }
        val helper = iterator.next()
        if (!enablePreRequest) {
            helper.show()
            return
        }
        // A refusal ends this node at once with allow false, skipping the remaining dialogs.
        param.scopeManager.preRequestAuth(arrayOf(helper.scopeString)) {// 预请求
            if (it) {
                helper.show()
            } else {
                val result = ScopeRequestChainResult()
                result.allow = false
                callbackOrNext(param, result)
            }
        }
    }

    private fun setScopeDialogCallback(
        param: ScopeRequestChainParam,
        it: AppletScopeDialogHelper,
        iterator: Iterator<AppletScopeDialogHelper>
    ) {
        it.requestCallback = object : AppletScopeRequestCallback {
            override fun allow(allow: Boolean) {
                // One denial makes the final value false; for example, answers true, false, true
                // give false.
                param.allow = param.allow && allow
                if (iterator.hasNext()) {
                    val nextDialog = iterator.next()
                    if (!enablePreRequest) {
                        nextDialog.show()
                        return
                    }
                    param.scopeManager.preRequestAuth(arrayOf(nextDialog.scopeString)) {// 预请求
                        if (it) {
                            nextDialog.show()
                        } else {
                            val result = ScopeRequestChainResult()
                            result.allow = false
                            callbackOrNext(param, result)
                        }
                    }
                } else {
                    // Reached only after the last dialog has answered.
                    val result = ScopeRequestChainResult()
                    result.allow = param.allow
                    callbackOrNext(param, result)
                }
            }
        }
    }
}

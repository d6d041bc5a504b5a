/*
 * Base for chain nodes: each node links to a successor and, after its own work, either passes the
 * same param onward or reports a result.
 */
package com.syvonix.lib.applet.modules.applet_scope.chain.node

import com.syvonix.lib.applet.modules.applet_scope.chain.IScopeRequestChainCallback
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainParam
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainResult

abstract class AbsScopeChainNode {
    // Setting appends the node at the end of the chain
    var nextNode: AbsScopeChainNode? = null
        internal set(value) {
            if (field == null) {
                field = value
            } else {
                field!!.nextNode = value
            }
        }

    abstract fun process(param: ScopeRequestChainParam)

    fun callbackOrNext(param: ScopeRequestChainParam, result: ScopeRequestChainResult) {
        // Only the last node delivers a result to the callback; when a successor exists, this
        // result is dropped and only param carries state forward.
        if (nextNode == null) {
            param.chainCallback?.onRequestDone(result)
        } else {
            nextNode!!.process(param)
        }
    }
}

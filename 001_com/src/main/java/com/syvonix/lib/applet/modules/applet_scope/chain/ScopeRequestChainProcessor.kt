/*
 * Builds a chain of scope-request nodes and runs it from its head node, which then decides whether
 * to hand control onward.
 */
package com.syvonix.lib.applet.modules.applet_scope.chain

import com.syvonix.lib.applet.modules.applet_scope.chain.node.AbsScopeChainNode

class ScopeRequestChainProcessor {

    private var firstNode: AbsScopeChainNode? = null

    fun addNode(node: AbsScopeChainNode) {
        if (firstNode == null) {
            firstNode = node
        } else {
            // This goes through the head's setter, which walks to the tail, so nodes run in the
            // order they were added.
            firstNode?.nextNode = node
        }
    }

    fun start(param: ScopeRequestChainParam) {
        firstNode?.run { process(param) }
    }

}

/*
 * Acts as a reflective mutable property reference to the denyInvoker of one bound
 * ScopeDialogCustomHandler. get returns the current no-argument function, set casts and stores a
 * new one, and owner, name and signature describe where the property is declared.
 */
package com.syvonix.lib.applet.modules.applet_scope.factory

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ScopeDialogCustomHandlerDenyClosure(handler: ScopeDialogCustomHandler) : MutablePropertyReference0(handler) {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ScopeDialogCustomHandler::class.java)
    }

    override val name: String
        get() = "denyInvoker"

    override fun getSignature(): String {
        return "getDenyInvoker\$finapplet_release()Lkotlin/jvm/functions/Function0;"
    }

    override fun get(): Any? {
        // Throws if denyInvoker was never assigned, because the property is lateinit.
        return (receiver as ScopeDialogCustomHandler).denyInvoker
    }

    override fun set(value: Any?) {
        (receiver as ScopeDialogCustomHandler).denyInvoker =
            value as Function0<Unit>
    }
}

/*
 * Acts as a reflective mutable property reference to the allowInvoker of one bound
 * ScopeDialogCustomHandler. get reads the stored function. set casts the value to the one-argument
 * function type and stores it. Owner, name and signature identify the declaring class and its
 * getter.
 */
package com.syvonix.lib.applet.modules.applet_scope.factory

import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ScopeDialogCustomHandlerAllowClosure(handler: ScopeDialogCustomHandler) : MutablePropertyReference0(handler) {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ScopeDialogCustomHandler::class.java)
    }

    override val name: String
        get() = "allowInvoker"

    override fun getSignature(): String {
        return "getAllowInvoker\$finapplet_release()Lkotlin/jvm/functions/Function1;"
    }

    override fun get(): Any? {
        // Throws if allowInvoker was never assigned, because the property is lateinit.
        return (receiver as ScopeDialogCustomHandler).allowInvoker
    }

    /**
     * A value that is not a one-argument function fails the cast with ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as ScopeDialogCustomHandler).allowInvoker =
            value as (AppletScopeBean.Status?) -> Unit
    }
}

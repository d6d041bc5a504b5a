package com.syvonix.lib.applet.utils

object Reflections {

    /**
     * Whether [target]'s class gives its own body to the method [methodName]: it overrides one its
     * superclass declares, or it implements one an interface declares. False for null.
     */
    @JvmStatic
    fun isMethodImplemented(target: Any?, methodName: String): Boolean {
        target ?: return false
        val chain = generateSequence<Class<*>>(target.javaClass) { it.superclass }.toList()
        val declaring = chain.filter { type -> type.declaredMethods.any { it.name == methodName } }
        if (declaring.size >= 2) {
            return true
        }
        if (declaring.size == 1) {
            return chain.flatMap { it.interfaces.toList() }.any { type -> type.methods.any { it.name == methodName } }
        }
        return false
    }
}

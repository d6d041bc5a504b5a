package com.heytap.nearx.tangramconfig.bean

import java.lang.reflect.Type

/**
 * Generic type helpers for reading service method signatures.
 */
internal object Util {

    /**
     * The generic form of [toResolve] as a supertype of [context]; for a parameter declared as
     * HashMap<String, Int> and Map this gives Map<String, Int>.
     */
    fun getSupertype(context: Type, contextRawType: Class<*>, toResolve: Class<*>): Type {
        require(toResolve.isAssignableFrom(contextRawType))
        return getGenericSupertype(context, contextRawType, toResolve)
    }

    private fun getGenericSupertype(context: Type, rawType: Class<*>, toResolve: Class<*>): Type {
        if (toResolve == rawType) return context
        if (toResolve.isInterface) {
            val interfaces = rawType.interfaces
            for (i in interfaces.indices) {
                if (interfaces[i] == toResolve) {
                    return rawType.genericInterfaces[i]
                } else if (toResolve.isAssignableFrom(interfaces[i])) {
                    return getGenericSupertype(rawType.genericInterfaces[i], interfaces[i], toResolve)
                }
            }
        }
        if (!rawType.isInterface) {
            var current = rawType
            while (current != Any::class.java) {
                val superclass = current.superclass ?: break
                if (superclass == toResolve) {
                    return current.genericSuperclass
                } else if (toResolve.isAssignableFrom(superclass)) {
                    return getGenericSupertype(current.genericSuperclass, superclass, toResolve)
                }
                current = superclass
            }
        }
        return toResolve
    }
}

package com.heytap.nearx.tangramconfig

import android.content.Context
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Controllers that want to hear when the kit's data of their product changes.
 */
class CallbackManager private constructor() {

    private val controllers = ConcurrentHashMap<String, WeakReference<TangramConfigCtrl>>()

    fun register(context: Context, productId: String, controller: TangramConfigCtrl) {
        controllers[productId] = WeakReference(controller)
    }

    companion object {
        private val instance = CallbackManager()

        @JvmStatic
        fun getInstance(): CallbackManager = instance
    }
}

/*
 * Factory that returns a new, empty concurrent map from build keys to weakly held controllers on
 * each call, so the caller must keep the map it receives.
 */
package com.heytap.nearx.tangramconfig

import kotlin.jvm.functions.Function0
import com.heytap.nearx.tangramconfig.device.BuildKey
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal object TangramConfigCtrlCompanionCcMapClosure2 : Function0<ConcurrentHashMap<BuildKey, WeakReference<TangramConfigCtrl>>> {
    override fun invoke(): ConcurrentHashMap<BuildKey, WeakReference<TangramConfigCtrl>> {
        return ConcurrentHashMap<BuildKey, WeakReference<TangramConfigCtrl>>()
    }
}

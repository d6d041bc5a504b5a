/*
 * A factory function that creates an empty concurrent map from BuildKey to weak references of
 * TangramConfigCtrl, so the entries hold controllers only weakly.
 */
package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.device.BuildKey
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal object TangramConfigCtrlCompanionCcMapClosure2 : () -> ConcurrentHashMap<BuildKey, WeakReference<TangramConfigCtrl>> {

  override operator fun invoke() = ConcurrentHashMap<BuildKey, WeakReference<TangramConfigCtrl>>()
}

/*
 * Supplies the URL used for config update checks and gets attached to a TangramConfigCtrl.
 */
package com.heytap.nearx.tangramconfig.api

import com.heytap.nearx.tangramconfig.TangramConfigCtrl

/**
 * Description: 多地区支持
 */
interface AreaHost {
    fun getConfigUpdateUrl(): String
    fun onAttach(ctrl: TangramConfigCtrl)
}

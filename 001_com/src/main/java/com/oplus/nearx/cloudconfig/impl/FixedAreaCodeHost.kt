/*
 * Area host that returns the URL given at construction and ignores attach.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.AreaHost

class FixedAreaCodeHost(private val configUrl: String) : AreaHost {
    override fun getConfigUpdateUrl(): String = configUrl
    override fun onAttach(cloudConfig: CloudConfigCtrl) {
    }
}

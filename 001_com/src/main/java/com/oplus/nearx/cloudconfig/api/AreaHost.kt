/*
 * Supplies the config update URL and receives the CloudConfigCtrl through onAttach.
 */
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.CloudConfigCtrl

interface AreaHost {
    val configUpdateUrl: String

    fun onAttach(cloudConfig: CloudConfigCtrl)
}

package com.heytap.okhttp.extension.gslbconfig

import app.core.RequestHeaderHandle
import app.core.common.GslbConfigService
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.taphttp.core.HeyCenter

/**
 * The GSLB cloud config of a product: requests to a configured url prefix get its TAP-GSLB header
 * value.
 */
class GslbLogic {
    @Volatile
    private var entities: List<GslbEntity> = emptyList()

    @Volatile
    private var subscribed = false

    /** The header value for the url (the longest configured prefix wins), null when none. */
    fun gslbValue(url: String): String? =
        entities.filter { it.url.isNotEmpty() && url.startsWith(it.url) }.maxByOrNull { it.url.length }?.gslbValue

    fun update(list: List<GslbEntity>) {
        entities = list
    }

    fun subscribe(ctrl: TangramConfigCtrl, center: HeyCenter) {
        synchronized(this) {
            if (subscribed) return
            subscribed = true
        }
        center.addRequestHeaderHandle(object : RequestHeaderHandle {
            override fun handle(url: String): Map<String, String> =
                gslbValue(url)?.let { mapOf(HEADER to it) } ?: emptyMap()
        })
        ctrl.create(GslbConfigService::class.java).gslbEntities().subscribe { update(it) }
    }

    companion object {
        const val HEADER = "TAP-GSLB"
    }
}

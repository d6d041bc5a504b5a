package com.syvonix.lib.applet.modules.store

import android.app.Application
import com.syvonix.lib.applet.client.FinAppConfig

/**
 * The applet stores the SDK is configured with (FinAppConfig.finStoreConfigs), one FinStore each,
 * found by their API server; the first is the default.
 */
class FinStores(application: Application, finAppConfig: FinAppConfig) {

    private val finStores = finAppConfig.finStoreConfigs.map { FinStore(application, finAppConfig, it) }

    fun getFinStore(apiServer: String?): FinStore? = finStores.firstOrNull { it.finStoreConfig.apiServer == apiServer }

    fun getDefaultFinStore(): FinStore? = finStores.firstOrNull()

    fun getAllFinStores(): List<FinStore> = finStores

    /** The number of stores is valid when each one's server is one its licence allows. */
    fun isAppStoreNumValid(): Boolean = finStores.isNotEmpty() && finStores.all { it.licenseConfigManager.isApiUrlValid() }
}

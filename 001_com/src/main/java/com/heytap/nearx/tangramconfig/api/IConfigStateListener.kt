package com.heytap.nearx.tangramconfig.api

/**
 * A plain string alias, so any string compiles as a state and the compiler cannot catch typos.
 */
typealias ConfigState = String

val NETWORK_UNKNOWN: ConfigState = "UNKNOWN"
val NETWORK_WIFI: ConfigState = "WIFI"

/**
 * Follows the state of each config through checking, download and update. Every callback has an
 * empty default so a listener overrides only what it needs.
 */
interface IConfigStateListener {
    fun addConfigStateListener(stateListener: IConfigStateListener) {}
    fun onCacheConfigLoaded(configList: List<com.heytap.nearx.tangramconfig.bean.ConfigData>) {}
    fun onConfigBuild(configIdList: List<String>) {}
    fun onConfigLoadFailed(configType: Int, configId: String, step: Int, e: Throwable?) {}
    fun onConfigLoading(configType: Int, configId: String, step: Int) {}
    fun onConfigNewVersion(configType: Int, configId: String, configVersion: Int) {}
    fun onConfigUpdated(configType: Int, configId: String, configVersion: Int, path: String) {}
    fun onConfigUpdated(configData: com.heytap.nearx.tangramconfig.bean.ConfigData, path: String) {}
    fun onConfigVersionChecking(configId: String) {}
    fun onHardCodeLoaded(configList: List<com.heytap.nearx.tangramconfig.bean.ConfigData>) {}
    fun onNetStateChanged(networkType: String) {}
}

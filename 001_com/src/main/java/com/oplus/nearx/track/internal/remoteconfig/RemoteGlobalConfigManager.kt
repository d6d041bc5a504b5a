package com.oplus.nearx.track.internal.remoteconfig

/**
 * The SDK-wide (global) config: the backup upload domains. The tree names no domain and nothing
 * sets them yet (the global config is out with Constants), so they stay empty.
 */
object RemoteGlobalConfigManager {
    @Volatile
    private var bizBackupDomain: String = ""

    @Volatile
    private var techBackupDomain: String = ""

    fun getBizBackupDomain(): String = bizBackupDomain

    fun getTechBackUpDomain(): String = techBackupDomain
}

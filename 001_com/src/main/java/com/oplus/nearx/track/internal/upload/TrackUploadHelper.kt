/*
 * Maps a data type code to its upload host and its backup domain. Business data reads the business
 * entries and tech data reads the tech entries, taken from the given remote config or from the
 * global remote config manager.
 */
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager

object TrackUploadHelper {

    fun getUploadHost(dataType: Int, remoteConfigManager: IRemoteConfig): String {
        if (dataType == DataType.BIZ.value()) {
            return remoteConfigManager.getBziUploadHost()
        } else if (dataType == DataType.TECH.value()) {
            return remoteConfigManager.getTechUploadHost()
        }
        // Any data type code other than BIZ or TECH falls through to an empty host.
        return ""
    }

    fun getBackupHost(dataType: Int): String {
        if (dataType == DataType.BIZ.value()) {
            return RemoteGlobalConfigManager.getBizBackupDomain()
        } else if (dataType == DataType.TECH.value()) {
            return RemoteGlobalConfigManager.getTechBackUpDomain()
        }
        return ""
    }
}

/*
 * Declares the reads and writes of per-app configuration and of the stored app id list;
 * TrackCommonDaoProviderImpl implements it through ContentResolver.call.
 */
package com.oplus.nearx.track.internal.storage.db.common.dao

import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds

/**
 * Description: 埋点公共数据库接口类
 *
 */
internal interface TrackCommonDao {

    fun queryAppConfig(appId: Long): AppConfig?

    fun queryAppIds(): Array<Long>?

    fun saveAppConfig(appConfig: AppConfig)

    fun saveAppIds(appIds: AppIds)

    fun saveCustomHead(appConfig: AppConfig)

}

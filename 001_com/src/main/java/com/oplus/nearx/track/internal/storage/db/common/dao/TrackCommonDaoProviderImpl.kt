/*
 * Implements TrackCommonDao by sending each operation to the content provider at
 * TrackCommonContract.AUTHORITY_URI through ContentResolver.call, using the method names and
 * Bundle keys from TrackCommonContract. Writes send an AppConfig or AppIds serialized to a JSON
 * string. Queries read a string or a long array back from the result Bundle. Every call catches
 * any Throwable and logs it at debug level. A failing or unreachable provider therefore makes
 * queries return null and saves do nothing.
 */
package com.oplus.nearx.track.internal.storage.db.common.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.ext.getLongArraySafely
import com.oplus.nearx.track.internal.ext.getStringSafely
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackCommonContract
import com.oplus.nearx.track.internal.utils.logger

/**
 * Description: 数据库访问类，调用 contentResolver.call 实现其功能
 *
 */
internal class TrackCommonDaoProviderImpl(private val context: Context) : TrackCommonDao {

    companion object {
        /**
         * The log tag differs from the class name, so search the logs by this string.
         */
        private const val TAG = "TrackCommonDaoRemoteProxy"
    }

    override fun queryAppConfig(appId: Long): AppConfig? {
        return try {
            context.contentResolver.call(
                TrackCommonContract.AUTHORITY_URI,
                TrackCommonContract.AppConfig.METHOD_QUERY,
                null,
                Bundle().apply {
                    putLong(TrackCommonContract.AppConfig.EXTRA_PARAM_KEY_APP_ID, appId)
                })?.getStringSafely(TrackCommonContract.AppConfig.RESULT_PARAM_KEY_APP_CONFIG)?.let {
                AppConfig.fromJson(it)
            }
        } catch (e: Throwable) {
            logger.d(TAG, "queryAppConfig: error=$e")
            null
        }
    }

    override fun queryAppIds(): Array<Long>? {
        return try {
            // No extras are sent. The long array in the reply is boxed into Array<Long> by
            // toTypedArray.
            context.contentResolver.call(
                TrackCommonContract.AUTHORITY_URI,
                TrackCommonContract.AppIds.METHOD_QUERY,
                null,
                null
            )?.getLongArraySafely(TrackCommonContract.AppIds.RESULT_PARAM_KEY_APP_IDS_ARRAY)?.toTypedArray()
        } catch (e: Throwable) {
            logger.d(TAG, "queryAppIds: error=$e")
            null
        }
    }

    /**
     * The provider's reply Bundle is ignored, so callers get no confirmation that the save
     * happened.
     */
    override fun saveAppConfig(appConfig: AppConfig) {
        try {
            context.contentResolver.call(
                TrackCommonContract.AUTHORITY_URI,
                TrackCommonContract.AppConfig.METHOD_SAVE,
                null,
                Bundle().apply { putString(TrackCommonContract.AppConfig.EXTRA_PARAM_KEY_APP_CONFIG, AppConfig.toJson(appConfig).toString()) })
        } catch (e: Throwable) {
            logger.d(TAG, "saveAppConfig: error=$e")
        }
    }

    override fun saveAppIds(appIds: AppIds) {
        try {
            context.contentResolver.call(
                TrackCommonContract.AUTHORITY_URI,
                TrackCommonContract.AppIds.METHOD_SAVE,
                null,
                Bundle().apply { putString(TrackCommonContract.AppIds.EXTRA_PARAM_KEY_APP_IDS, AppIds.toJson(appIds).toString()) })
        } catch (e: Throwable) {
            logger.d(TAG, "saveAppIds: error=$e")
        }
    }

    /**
     * Sends the same AppConfig JSON under the same key as saveAppConfig; only the method name
     * tells the provider to treat it as a custom head update.
     */
    override fun saveCustomHead(appConfig: AppConfig) {
        try {
            context.contentResolver.call(
                TrackCommonContract.AUTHORITY_URI,
                TrackCommonContract.AppConfig.METHOD_SAVE_CUSTOM_HEAD,
                null,
                Bundle().apply { putString(TrackCommonContract.AppConfig.EXTRA_PARAM_KEY_APP_CONFIG, AppConfig.toJson(appConfig).toString()) })
        } catch (e: Throwable) {
            logger.d(TAG, "saveCustomHead: error=$e")
        }
    }

}

/*
 * Forwards every balance-record operation for one appId to a content provider through
 * ContentResolver.call on BalanceEventContract.AUTHORITY_URI, naming the operation by a method
 * string and passing its arguments in a Bundle. The insert, clean and remove calls ignore the
 * returned Bundle. Each query reads a string list from the returned Bundle and turns each entry
 * into an entity with a BalanceUtils parser. Every method catches Throwable and logs it, so a
 * failure shows up as a null result or as a call that does nothing. The only state is the
 * constructor's appId and context.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.ext.getStringArrayListSafely
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.IBalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.interfaces.BalanceEventContract
import com.oplus.nearx.track.internal.utils.BalanceUtils
import com.oplus.nearx.track.internal.utils.logger

/**
 * appId goes into every request Bundle under the key "appId", so one instance only ever addresses
 * that appId's records.
 */
internal class BalanceEventDaoProviderImpl(private val appId: Long, private val context: Context) :
    BalanceEventDao {
    companion object {
        private const val TAG = "Track.BalanceEventDaoProviderImpl"
    }

    /**
     * 清除超过保留时间的数据。
     **/
    override fun cleanOverdueBalance() {
        try {
            // The extra-argument slot is null; all inputs travel in the Bundle.
            context.contentResolver.call(BalanceEventContract.AUTHORITY_URI,
                "cleanOverdueBalance",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                })
        } catch (e: Throwable) {
            logger.e(TAG, "appId=[$appId] cleanOverdueBalance: error=$e")
        }
    }

    /**
     * 插入埋点创建数量快照。
     */
    override fun insertBalanceCreateCount(eventTime: Long, num: Long, uploadType: Int) {
        try {
            context.contentResolver.call(BalanceEventContract.AUTHORITY_URI,
                "insertBalanceCreateCount",
                null,
                Bundle().apply {
                    // The other side gets these values only through these key strings, so a
                    // changed key name here changes what it reads.
                    putLong("appId", appId)
                    putLong("eventTime", eventTime)
                    putLong("num", num)
                    putInt("uploadType", uploadType)
                })
        } catch (e: Throwable) {
            // This method logs its failure at debug level, while the others log at error level.
            logger.d(TAG, "appId=[$appId] insertBalanceCreateCount: error=$e")
        }
    }

    /**
     * 插入埋点上传数量快照。
     */
    override fun insertBalanceUploadCount(eventTime: Long, num: Long, uploadType: Int) {
        try {
            context.contentResolver.call(BalanceEventContract.AUTHORITY_URI,
                "insertBalanceUploadCount",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                    putLong("eventTime", eventTime)
                    putLong("num", num)
                    putInt("uploadType", uploadType)
                })
        } catch (e: Throwable) {
            logger.e(TAG, "appId=[$appId] insertBalanceUploadCount: error=$e")
        }
    }

    /**
     * 查询完整信息列表。
     */
    override fun queryBalanceCompleteness(): MutableList<BalanceCompleteness>? {
        return try {
            val call = context.contentResolver.call(BalanceEventContract.AUTHORITY_URI,
                "queryBalanceCompleteness",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                }) ?: return null
            val string_list = call.getStringArrayListSafely("queryBalanceCompletenessData")
            // A missing or empty list also gives null, so callers cannot tell "no rows" apart from
            // "no answer".
            if (string_list.isNullOrEmpty()) return null
            val balanceList = mutableListOf<BalanceCompleteness>()
            for (index in string_list) {
                // Entries that fromJson returns null for are dropped. For example, three strings
                // with one that fails to parse give a list of two. If every entry fails, an empty
                // list is returned.
                BalanceUtils.fromJson(index)?.let {
                    balanceList.add(it)
                }
            }
            balanceList
        } catch (e: Throwable) {
            // Throwable also covers exceptions raised by the resolver call itself, so any failure
            // becomes a null result.
            logger.e(TAG, "appId=[$appId] queryBalanceCompleteness: error=$e")
            null
        }
    }

    /**
     * 查询哈希完整信息列表。
     */
    override fun queryBalanceHashCompleteness(): MutableList<BalanceHashCompleteness>? {
        return try {
            val call = context.contentResolver.call(BalanceEventContract.AUTHORITY_URI,
                "queryBalanceHashCompleteness",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                }) ?: return null
            val string_list = call.getStringArrayListSafely("queryBalanceHashCompletenessData")
            if (string_list.isNullOrEmpty()) return null
            val balanceList = mutableListOf<BalanceHashCompleteness>()
            for (index in string_list) {
                // Same flow as queryBalanceCompleteness, but each entry is parsed with
                // fromHashJson.
                BalanceUtils.fromHashJson(index)?.let {
                    balanceList.add(it)
                }
            }
            balanceList
        } catch (e: Throwable) {
            logger.e(TAG, "appId=[$appId] queryBalanceHashCompleteness: error=$e")
            null
        }
    }

    /**
     * 查询实时完整信息列表。
     */
    override fun queryBalanceRealtimeCompleteness(): MutableList<BalanceRealtimeCompleteness>? {
        return try {
            val call = context.contentResolver.call(BalanceEventContract.AUTHORITY_URI,
                "queryBalanceRCompleteness",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                }) ?: return null
            val string_list = call.getStringArrayListSafely("queryBalanceRCompletenessData")
            if (string_list.isNullOrEmpty()) return null
            val balanceList = mutableListOf<BalanceRealtimeCompleteness>()
            for (index in string_list) {
                BalanceUtils.fromRealTimeJson(index)?.let {
                    balanceList.add(it)
                }
            }
            balanceList
        } catch (e: Throwable) {
            logger.e(TAG, "appId=[$appId] queryBalanceRCompleteness: error=$e")
            null
        }
    }

    /**
     * 删除[list]中包含的信息。
     */
    override fun removeBalance(list: List<IBalanceCompleteness>?) {
        // A null or empty list returns before any provider call is made.
        if (list.isNullOrEmpty()) return
        try {
            val string_list = ArrayList<String>()
            for (index in list) {
                // Each record is serialized with BalanceUtils.toJson. If any record throws here,
                // nothing is sent and the error is only logged.
                string_list.add(BalanceUtils.toJson(index).toString())
            }
            context.contentResolver.call(BalanceEventContract.AUTHORITY_URI,
                "removeBalance",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                    // The serialized records travel as one string list under "balanceList",
                    // together with appId.
                    putStringArrayList("balanceList", string_list)
                })
        } catch (e: Throwable) {
            logger.e(TAG, "appId=[$appId] removeBalance: error=$e")
        }
    }
}

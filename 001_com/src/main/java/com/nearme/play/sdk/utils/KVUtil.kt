package com.nearme.play.sdk.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.nearme.common.util.ThreadUtils
import com.nearme.play.log.QGLog
import com.tencent.mmkv.MMKV
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Routes every read and write either to an MMKV instance whose id is the preference name or to
 * Android SharedPreferences, choosing again on each call from a flag in the default MMKV. Before
 * the flag is set the SharedPreferences file is used; after asyncTransferAllGameSPDataToMMKV sets
 * it, the same names are served from MMKV.
 */
object KVUtil {

    private const val TAG = "KVUtil"
    /**
     * Boolean key in the default MMKV that becomes true only after every name in
     * SP_NAME_WHITE_LIST has been imported into MMKV.
     */
    private const val ALL_GAME_SP_TRANSFER_KEY = "all.game.sp"

    /**
     * Only these names are copied during migration. Any other spName is still routed to a fresh
     * MMKV id once the flag is set, so its earlier SharedPreferences values are not read from then
     * on.
     */
    private val SP_NAME_WHITE_LIST: Set<String> = setOf(
        "battle_user_head_info", "acc_usr_ifo", "qg_account.pref", "anti_addi_II", "anti_tips_II",
        "sp_toolbar_params",
        "quickgame.pref", "hall_guide", "engine_config", "hap_game_engine_config", "dig_helper",
        "tool_bar_restart_config",
        "xgame_h5_media_permission_config",
        "h5_location",
        "gsp_qlm",
        "vip_ad_free_cache",
        "gsp_fv_cg",
        "game_sc_strategy",
        "game_ad_sc_strategy",
        "loader_ad",
        "game_timer_task",
        "BV121_SP", "sp_account", "game_launch", "game_last_launch"
    )

    /**
     * Evaluated once, when the object is first initialised. If MMKV has no root directory yet, or
     * defaultMMKV throws, this stays null, the flag always reads false, and every call uses
     * SharedPreferences for the rest of the process even if MMKV is initialised later.
     */
    private val sDefaultMMKV: MMKV? = try {
        if (hasMMKVInit()) {
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }

    /**
     * One MMKV per preference name, filled lazily by getMMKVWithID and never emptied.
     */
    private val sMMKVCache = mutableMapOf<String, MMKV>()

    /**
     * Attached to every coroutine context here. Only the coroutines launched by removeKey and
     * clear report uncaught failures to it, and those failures are just logged at debug level;
     * runBlocking throws its failures to the caller instead.
     */
    private val sHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            QGLog.d(TAG,
                "CoroutineExceptionHandler: ${
                    e.message
                }")
        }
    }


    @JvmStatic
    fun getSharedPreferences(context: Context, spName: String): SharedPreferences {
        // MMKV implements SharedPreferences, so callers get the same interface on both paths.
        return if (allSpDataTransferToMMKV()) {
            getMMKVWithID(spName)
        } else {
            // The lookup runs on an IO thread, but runBlocking keeps the calling thread waiting
            // until the instance is returned.
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
            }
        }
    }

    @JvmStatic
    fun putBoolean(context: Context, spName: String, key: String?, value: Boolean) {
        if (allSpDataTransferToMMKV()) {
            // On the MMKV path the value is written before putBoolean returns.
            getMMKVWithID(spName).putBoolean(key, value)
        } else {
            // Waits until the value is applied in memory, so a get issued right after sees it.
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    .edit().putBoolean(key, value)
                    .apply()
            }
        }
    }


    @JvmStatic
    fun getBoolean(context: Context, spName: String, key: String?, def: Boolean): Boolean {

        return if (allSpDataTransferToMMKV()) {
            // Both paths return def when the key is absent.
            getMMKVWithID(spName).getBoolean(key, def)
        } else {
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    .getBoolean(key, def)
            }
        }

    }

    @JvmStatic
    fun putFloat(context: Context, spName: String, key: String?, value: Float) {
        if (allSpDataTransferToMMKV()) {
            // Same two-path shape as putBoolean; the SharedPreferences path waits for apply to be
            // called but not for the disk write.
            getMMKVWithID(spName).putFloat(key, value)
        } else {
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    .edit().putFloat(key, value)
                    .apply()
            }
        }
    }


    @JvmStatic
    fun getFloat(context: Context, spName: String, key: String?, def: Float): Float {

        return if (allSpDataTransferToMMKV()) {
            getMMKVWithID(spName).getFloat(key, def)
        } else {
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    .getFloat(key, def)
            }
        }

    }


    @JvmStatic
    fun putInt(context: Context, spName: String, key: String?, value: Int) {
        if (allSpDataTransferToMMKV()) {
            getMMKVWithID(spName).putInt(key, value)
        } else {
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    .edit().putInt(key, value)
                    .apply()
            }
        }
    }

    @JvmStatic
    fun getInt(context: Context, spName: String, key: String?, def: Int): Int {
        // Reads block the caller on both paths, so this returns the stored value or def, never a
        // pending result.
        return if (allSpDataTransferToMMKV()) {
            getMMKVWithID(spName).getInt(key, def)
        } else {
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    .getInt(key, def)
            }
        }

    }

    @JvmStatic
    fun putLong(context: Context, spName: String, key: String?, value: Long) {
        if (allSpDataTransferToMMKV()) {
            getMMKVWithID(spName).putLong(key, value)
        } else {
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    .edit().putLong(key, value)
                    .apply()
            }
        }
    }

    @JvmStatic
    fun getLong(context: Context, spName: String, key: String?, def: Long): Long {
        return if (allSpDataTransferToMMKV()) {
            getMMKVWithID(spName).getLong(key, def)
        } else {
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    .getLong(key, def)
            }
        }

    }

    @JvmStatic
    fun putString(context: Context, spName: String, key: String?, value: String?) {
        if (allSpDataTransferToMMKV()) {
            // On the SharedPreferences path a null value removes the key, per the Editor contract.
            getMMKVWithID(spName).putString(key, value)
        } else {
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    .edit().putString(key, value)
                    .apply()
            }
        }
    }


    @JvmStatic
    fun getString(context: Context, spName: String, key: String?, def: String?): String? {
        return if (allSpDataTransferToMMKV()) {
            getMMKVWithID(spName).getString(key, def)
        } else {
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    .getString(key, def)
            }
        }

    }


    @JvmStatic
    fun removeKey(context: Context, spName: String, key: String?) {
        if (allSpDataTransferToMMKV()) {
            getMMKVWithID(spName).remove(key)
        } else {
            // Unlike the put methods, this path is launched and not awaited, so removeKey can
            // return before the key is gone and an immediate get or contains may still see it.
            CoroutineScope(Dispatchers.IO + sHandler).launch {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    .edit().remove(key)
                    .apply()
            }
        }
    }

    @JvmStatic
    fun clear(context: Context, spName: String) {
        if (allSpDataTransferToMMKV()) {
            // Empties only the store for this spName; other names and the default MMKV holding the
            // flag are untouched.
            getMMKVWithID(spName).clear()
        } else {
            CoroutineScope(Dispatchers.IO + sHandler).launch {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    .edit()
                    .clear()
                    .apply()
            }
        }
    }

    /**
     * Returns a raw editor; the caller must call apply or commit on the SharedPreferences path,
     * and the change does not go through the put methods.
     */
    @JvmStatic
    fun putCustomer(context: Context, spName: String): SharedPreferences.Editor {
        return if (allSpDataTransferToMMKV()) {
            // MMKV's edit returns the instance itself, so puts on this editor are stored
            // immediately on this path.
            getMMKVWithID(spName).edit()
        } else {
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    .edit()
            }
        }
    }

    @JvmStatic
    fun getAllKeys(context: Context, spName: String): Set<String>? {

        return if (allSpDataTransferToMMKV()) {
            // allKeys may return null, which passes through as a null result.
            getMMKVWithID(spName).allKeys()?.toSet()
        } else {
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
                    ?.all?.keys
            }
        }

    }

    @JvmStatic
    fun contains(context: Context, spName: String, key: String): Boolean {
        return if (allSpDataTransferToMMKV()) {
            getMMKVWithID(spName).contains(key)
        } else {
            // Checks only for the key's presence, so a key stored with any value, including false
            // or 0, returns true.
            runBlocking(Dispatchers.IO + sHandler) {
                context.getSharedPreferences(spName,
                    Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS).contains(key)
            }
        }
    }

    @JvmStatic
    private fun getMMKVWithID(id: String): MMKV {
        // Access to the map is synchronised, so concurrent first calls for the same id from
        // different threads share one instance.
        return synchronized(sMMKVCache) {
            sMMKVCache.getOrPut(id) {
                // Uses the same multi-process mode as the default MMKV, matching
                // MODE_MULTI_PROCESS on the SharedPreferences path.
                MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE)
            }
        }
    }

    @JvmStatic
    private fun hasMMKVInit(): Boolean {
        // The root directory is non-empty only after MMKV has been initialised, so this guards the
        // defaultMMKV call.
        return !TextUtils.isEmpty(MMKV.getRootDir())
    }

    @JvmStatic
    private fun allSpDataTransferToMMKV(): Boolean {
        // A missing default MMKV counts as not migrated.
        return sDefaultMMKV?.decodeBool(ALL_GAME_SP_TRANSFER_KEY, false) ?: false
    }

    @JvmStatic
    fun asyncTransferAllGameSPDataToMMKV(context: Context) {

        val runnable = Runnable {
            // The flag is checked before copying and written only after the loop, so a run
            // interrupted midway leaves it false and the next call imports every name again.
            if (sDefaultMMKV != null && !sDefaultMMKV.decodeBool(ALL_GAME_SP_TRANSFER_KEY, false)) {
                val time = System.currentTimeMillis()
                for (spName in SP_NAME_WHITE_LIST) {
                    // MODE_PRIVATE is 0, so this mode equals the MODE_PRIVATE or
                    // MODE_MULTI_PROCESS used elsewhere and opens the same file.
                    val spSrc = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS)
                    val mmkv = getMMKVWithID(spName)
                    // Copies each key of the file into the MMKV with the same id. The
                    // SharedPreferences file itself is neither cleared nor deleted.
                    mmkv.importFromSharedPreferences(spSrc)
                }
                // From here on, every KVUtil call in this process reads and writes MMKV, because
                // the flag is checked per call.
                sDefaultMMKV.encode(ALL_GAME_SP_TRANSFER_KEY, true)
                // Logs the migration time in milliseconds.
                QGLog.w(TAG, "kv trans cost ${System.currentTimeMillis() - time}")
            }

        }
        // On the main thread the copy is handed to ThreadUtil.runOnSubThread and this returns at
        // once. On any other thread it runs inline, and the caller waits until it finishes.
        if (ThreadUtils.isMainThread()) {
            ThreadUtil.runOnSubThread(runnable)
        } else {
            runnable.run()
        }

    }
}

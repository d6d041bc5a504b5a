/*
 * Registers an instant game for push and keeps the related system notification settings in step
 * with it. getRegisterIdByJSMethod answers at once when a_2.t() yields an id. Otherwise it inserts
 * into the push provider and waits on a one-shot MyObserver for the result. On success the
 * observer stores the id in SharedPreferences keyed by game package, writes the notification and
 * app-setting provider rows and records the launch source package. The pending observer and its
 * context live on the instance, and a lifecycle listener unregisters the observer if the game is
 * destroyed first.
 */
package com.nearme.play.sdk.push

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import app.core.GameCacheManager
import app.core.LocalGameInfo
import com.heytap.msp.push.a_2
import com.nearme.instant.game.inter.BasePatformGameAbilityProvider
import com.nearme.instant.game.runtime.GameProviderManager
import com.nearme.instant.game.utils.ThreadUtils
import com.nearme.instant.loopj.android.http.TextUtils
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.GameLifecyclePoster
import com.nearme.play.sdk.InstantGameSDK
import com.nearme.play.sdk.NativeFuncCallback
import com.nearme.play.sdk.utils.HandlerUtil
import com.nearme.play.sdk.utils.SPUtil
import com.platform.usercenter.tools.json.JsonUtil
import java.io.ByteArrayOutputStream
import java.util.HashMap
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class GamePushHelper {

    /**
     * The observer currently awaiting a result; a later request replaces this reference, and the
     * identity check in onChange keeps an older observer from clearing a newer one.
     */
    private var mObserver: MyObserver? = null
    /**
     * Kept so the lifecycle listener can unregister the observer after the game is destroyed.
     */
    private var mContext: Context? = null

    /**
     * Reports the id through callback, either at once or later from MyObserver.onChange;
     * jsonObject and argsStr are not read.
     */
    fun getRegisterIdByJSMethod(
        context: Context,
        jsonObject: JSONObject,
        argsStr: String,
        gamePkg: String,
        gameName: String,
        callback: NativeFuncCallback
    ) {
        QGLog.d(TAG, "start getRegisterIdByJSMethod gamePkg:$gamePkg")
        mContext = context
        val registerId = a_2.t()
        if (registerId == null) {
            var uri: Uri? = null
            val values = ContentValues()
            values.put("pkg", gamePkg)
            // The insert asks the push provider to register the package; its returned URI is what
            // the observer watches, descendants included.
            uri = context.contentResolver.insert(
                Uri.parse("content://com.nearme.instant.game.push.provider/register"),
                values
            )
            // When the insert returns null no observer is registered and the callback is not
            // invoked from this method.
            if (uri != null) {
                mObserver = MyObserver(context, gamePkg, gameName, callback)
                context.contentResolver.registerContentObserver(uri, true, mObserver!!)
                // Lets onGameDestroy unregister the observer if the provider never reports a
                // change.
                InstantGameSDK.getLifecyclePoster().addLifecycleListener(mLifecycleListener)
            }
        } else {
            QGLog.d(TAG, "already have register id")
            val map = HashMap<String, String>()
            map["registerId"] = registerId
            callback.onSuccess(JsonUtil.toJson(map))
        }
    }

    /**
     * Callbacks arrive on HandlerUtil's sub handler, so everything in onChange, including the
     * provider and SharedPreferences writes, runs off the caller's thread.
     */
    inner class MyObserver(
        val context: Context,
        val gamePkg: String,
        val gameName: String,
        val callback: NativeFuncCallback
    ) : ContentObserver(HandlerUtil.getInstance().subHandler) {

        override fun onChange(selfChange: Boolean) {
            var cursor: Cursor? = null
            // gamePkg is passed as the selection argument, so the provider picks the result row by
            // package.
            cursor = context.contentResolver?.query(
                Uri.parse("content://com.nearme.instant.game.push.provider/getRegisterID"),
                null,
                gamePkg,
                null,
                null
            )
            // Only the first row is read; a responseCode of 0 means success, and any other code is
            // forwarded with the row's errorMsg.
            if (cursor != null && cursor!!.moveToFirst()) {
                val responseCode = cursor!!.getInt(cursor!!.getColumnIndex("responseCode"))
                if (responseCode == 0) {
                    val registerId = cursor!!.getString(cursor!!.getColumnIndex("registerId"))
                    QGLog.d(TAG, "register game pkg:$gamePkg registerId:$registerId")
                    a_2.N(registerId)
                    // Runs before saveGameRegisterId, so on a first registration hasGameRegistered
                    // is still false and the notification row is always written.
                    insertOrUpdateGameInfoToNotification(context, gamePkg)
                    // Must precede updateSourcePkg and insertOrUpdateNotifySettingTable, since
                    // both return early unless a non-empty id is stored for the package.
                    saveGameRegisterId(context, gamePkg, registerId)
                    // The source package is read from the launching Intent, which only an Activity
                    // context carries.
                    if (context is Activity) {
                        updateSourcePkg(context, gamePkg)
                    }
                    insertOrUpdateNotifySettingTable(context, gamePkg, gameName)
                    val map = HashMap<String, String>()
                    map["registerId"] = registerId
                    callback.onSuccess(JsonUtil.toJson(map))
                } else {
                    val errorMsg = cursor!!.getString(cursor!!.getColumnIndex("errorMsg"))
                    callback.onFailure(errorMsg, responseCode)
                    QGLog.e(TAG, "register errorMsg:$errorMsg errorCode:$responseCode")
                }
            } else {
                callback.onFailure("getRegisterID error", -1)
                QGLog.e(TAG, "register cursor == null")
            }
            // The observer is one-shot: after the first change it closes the cursor and
            // unregisters itself whatever the outcome.
            cursor?.close()
            context.contentResolver.unregisterContentObserver(this)
            // Only the tracked observer clears shared state and the lifecycle listener; an older
            // observer replaced by a later request leaves them alone.
            if (mObserver === this) {
                mObserver = null
                InstantGameSDK.getLifecyclePoster().removeLifecycleListener(mLifecycleListener)
            }
        }
    }

    /**
     * Drops a still-pending observer when the game is destroyed and removes itself, so it fires at
     * most once per registration.
     */
    private val mLifecycleListener = object : GameLifecyclePoster.LifecycleListener.Adapter() {
        override fun onGameDestroy() {
            if (mObserver != null) {
                if (mContext != null){
                    mContext?.contentResolver?.unregisterContentObserver(mObserver!!)
                }
                mObserver = null
            }
            InstantGameSDK.getLifecyclePoster().removeLifecycleListener(this)
        }
    }

    companion object {
        private const val SP_PUSH_FILE = "GamePushHelper"
        const val TAG = "GamePushHelper"
        /**
         * Built lazily on first access without locking.
         */
        val instance: GamePushHelper by lazy(LazyThreadSafetyMode.NONE) { GamePushHelper() }


        /**
         * Rows here are addressed as URI_NOTIFICATION/<pkg> for query and update.
         */
        const val URI_NOTIFICATION = "content://com.nearme.instant.setting/notification"

        /**
         * Same pattern as URI_NOTIFICATION: inserts go to the base URI, updates to
         * URI_APP_SETTING_INFO/<pkg>.
         */
        const val URI_APP_SETTING_INFO = "content://com.nearme.instant.setting/appinfo"


         /**
          * Each package pairs with the action below; openNotificationManager tries the com.coloros
          * pair first and the com.oplus pair as fallback.
          */
         const val NOTIFICATION_PKG = "com.coloros.notificationmanager"
         const val OPLUS_NOTIFICATION_PKG = "com.oplus.notificationmanager"

         const val ACTION = "com.coloros.notificationmanager.app.detail"
         const val OPLUS_ACTION = "com.oplus.notificationmanager.app.detail"


        /**
         * Launches whose EXTRA_CALLING_PKG equals either value leave the stored source package
         * unchanged.
         */
        const val HEYTAP_MCS_PKG = "com.heytap.mcs"
        const val COLORS_MCS_PKG = "com.coloros.mcs"

        /**
         * A game counts as registered when SharedPreferences holds a non-empty id under its
         * package name.
         */
        private fun hasGameRegistered(context: Context, gamePkg: String?): Boolean {
            val registerId = SPUtil.getString(context, SP_PUSH_FILE, gamePkg, "")
            return !TextUtils.isEmpty(registerId)
        }

        private fun insertOrUpdateGameInfoToNotification(context: Context, gamePkg: String) {
            QGLog.d(TAG, "start insertOrUpdateGameInfoToNotification")
            // Writes when the row is missing or no id is stored yet. Example: a first registration
            // with an existing row still attempts the insert, since hasGameRegistered is false.
            if (!isGameInNotification(context, gamePkg) || !hasGameRegistered(context, gamePkg)) {
                QGLog.d(TAG, "game not in notification,insert new data")
                val appInfoUri = Uri.parse(URI_NOTIFICATION)
                var contentValues = ContentValues()
                contentValues.put("pkg", gamePkg)
                contentValues.put("notify", 1) // 通知管理
                contentValues.put("statusbar", 1) // 状态栏显示
                contentValues.put("lockscreen", 1) // 锁屏显示
                contentValues.put("banner", 1) // 横幅显示
                val insertedUri = context.contentResolver.insert(appInfoUri, contentValues)
                QGLog.d(TAG, "insertOrUpdateGameInfoToNotification insert result:$insertedUri")
                // A null insert result is taken to mean the row already exists, so the same values
                // are written by update to the per-package URI.
                if (insertedUri == null) {
                    val updateCount = context.contentResolver.update(Uri.parse(URI_NOTIFICATION + "/" + gamePkg), contentValues, null, null)
                    QGLog.d(TAG, "insertOrUpdateGameInfoToNotification update result:$updateCount")
                }
            }
        }

        private fun isGameInNotification(context: Context, gamePkg: String): Boolean {
            val notificationUri = Uri.parse(URI_NOTIFICATION + "/" + gamePkg)
            val cursor = context.contentResolver.query(notificationUri, null, null, null, null)
            // True only if the provider returned at least one row for the package; a null cursor
            // counts as absent. The cursor is closed before returning.
            return cursor?.use { it.moveToNext() } ?: false
        }

        private fun saveGameRegisterId(context: Context, gamePkg: String, registerId: String) {
            SPUtil.putString(context, SP_PUSH_FILE, gamePkg, registerId)
        }

        /**
         * Returns early for unregistered games; otherwise the provider work runs on a sub thread,
         * and any exception there is only logged.
         */
        fun insertOrUpdateNotifySettingTable(context: Context, pkg: String, name: String) {
            if (!hasGameRegistered(context, pkg)) {
                QGLog.d(
                    TAG,
                    "insertOrUpdateNotifySettingTable game:$pkg don't haven register push"
                )
                return
            }
            ThreadUtils.runOnSubThread {
                try {
                    val values = ContentValues()
                    values.put("pkg", pkg)
                    values.put("name", name)
                    val baseProvider = GameProviderManager.getDefault()
                        .getProvider<BasePatformGameAbilityProvider>("BasePatformGameAbilityProvider")
                    // 1 when the ability provider reports an installed shortcut; 0 when it does
                    // not or no provider is available.
                    var state =
                        baseProvider?.let { if (it.hasShortcutInstalled(context, pkg)) 1 else 0 }
                            ?: 0
                    values.put("state", state)
                    var iconBitMap = baseProvider?.getIconBitmap(
                        context,
                        GameCacheManager.getInstance().getIconUri(pkg)
                    )
                    // With no bitmap nothing is compressed and an empty byte array is stored; the
                    // same WEBP bytes at quality 60 fill both icon columns.
                    val outputStream = ByteArrayOutputStream()
                    iconBitMap?.compress(
                        Bitmap.CompressFormat.WEBP,
                        60,
                        outputStream
                    )
                    val iconByteArray = outputStream.toByteArray()
                    values.put("icon", iconByteArray)
                    values.put("original_icon", iconByteArray)
                    val insertedUri = context.contentResolver.insert(
                        Uri.parse(URI_APP_SETTING_INFO),
                        values
                    )
                    QGLog.d(
                        TAG,
                        "insertOrUpdateNotifySettingTable insert result:$insertedUri"
                    )
                    // Unlike the notification path, a conflict here is signalled by an id of -1 in
                    // the returned URI. Example: appinfo/-1 parses to -1 and triggers the update.
                    // A null URI skips the update.
                    if (insertedUri != null && ContentUris.parseId(insertedUri) == -1L) {
                        val updateCount = context.contentResolver.update(
                            Uri.parse(
                                URI_APP_SETTING_INFO + "/" + pkg
                            ), values, null, null
                        )
                        QGLog.d(
                            TAG,
                            "insertOrUpdateNotifySettingTable update result:$updateCount"
                        )
                    }
                } catch (e: Exception) {
                    QGLog.e(TAG, "insertOrUpdateNotifySettingTable error:${e.message}")
                }
            }
        }

        /**
         * jsonObject and argsStr are unused; the callback receives "true" or "false", and false is
         * also the result when no ability provider exists.
         */
        fun isNotificationEnabled(
            context: Context,
            jsonObject: JSONObject,
            argsStr: String,
            gamePkg: String,
            callback: NativeFuncCallback
        ): Boolean {
            val baseProvider =
                GameProviderManager.getDefault().getProvider<BasePatformGameAbilityProvider>(
                    "BasePatformGameAbilityProvider"
                )
            var result = baseProvider?.isNotificationEnabled(context, gamePkg) ?: false
            callback.onSuccess(result.toString())
            QGLog.d(TAG, "isNotificationEnabled:$result")
            return result
        }

        fun openNotificationManager(
            context: Context,
            jsonObject: JSONObject,
            argsStr: String,
            pkg: String,
            gameName: String,
            callback: NativeFuncCallback
        ) {
            QGLog.d(TAG, "start openNotificationManager")
            // The settings screen is opened only for packages that already have a row in the
            // notification provider; otherwise the failure code is -1.
            val gameInNotification = isGameInNotification(context, pkg)
            if (!gameInNotification) {
                QGLog.e(TAG, "game don't in notification")
                callback.onFailure("game $pkg don't in notification", -1)
                return
            }
            var intent = Intent(ACTION)
            intent.setPackage(NOTIFICATION_PKG)
            intent.putExtra("pkg_name", pkg)
            intent.putExtra("app_name", gameName)
            intent.putExtra("small_app", true);
            // Adds the caller's own uid rather than the game's.
            if (context.applicationInfo.uid != -1) { // 如果UID存在的话可以加上
                intent.putExtra("uid", context.applicationInfo.uid)
            }
            // Any exception from the first launch triggers the com.oplus attempt, and failure of
            // both is reported with code -2.
            try {
                context.startActivity(intent)
                callback.onSuccess("success")
            } catch (e: Exception) {
                try {
                    intent = Intent(OPLUS_ACTION)
                    intent.setPackage(OPLUS_NOTIFICATION_PKG)
                    intent.putExtra("pkg_name", pkg)
                    intent.putExtra("app_name", gameName)
                    intent.putExtra("small_app", true);
                    // 如果UID存在的话可以加上
                    if (context.applicationInfo.uid != -1) {
                        intent.putExtra("uid", context.applicationInfo.uid)
                    }
                    context.startActivity(intent)
                    callback.onSuccess("success")
                } catch (e1: Exception) {
                    callback.onFailure("open notification manager fail", -2)
                    Log.e("GamePushHelper", "Failed to navigate to notification manager: $e1")
                }
            }
        }

        /**
         * Only registered games are handled; the stored LocalGameInfo is updated, or a new one is
         * created for the package when none exists.
         */
        fun updateSourcePkg(activity: Activity, gamePkg: String) {
            val gameHasRegister = hasGameRegistered(activity, gamePkg)
            if (gameHasRegister) {
                QGLog.d(TAG, "game has register push,need update source pkg")
                // A missing extra becomes an empty string, which is then stored as the source
                // package.
                val sourcePkg = activity.intent.getStringExtra("EXTRA_CALLING_PKG") ?: ""
                QGLog.d(TAG, "insertSourcePkg sourcePkg:$sourcePkg ")
                // Launches coming from the push service keep the stored source package
                if (sourcePkg == HEYTAP_MCS_PKG || sourcePkg == COLORS_MCS_PKG) {
                    return
                }
                val baseProvider =
                    GameProviderManager.getDefault().getProvider<BasePatformGameAbilityProvider>(
                        "BasePatformGameAbilityProvider"
                    )
                baseProvider?.let {
                    var localGameInfo = it.queryLocalGameInfoInfo(gamePkg)
                    QGLog.d(TAG, "localGameInfo = $localGameInfo")
                    if (localGameInfo == null) {
                        localGameInfo = LocalGameInfo()
                        localGameInfo.pkg = gamePkg
                    }
                    localGameInfo.setSourcePkg(sourcePkg)
                    it.insertOrUpdateInfo(localGameInfo)
                }
            }
        }
    }
}

/*
 * Reads and writes per-user service messages and per-service display info through a settings
 * content provider, and forwards incoming message broadcasts to one registered bridge callback.
 * Each provider call acquires an unstable client, runs one insert, update, query or delete, logs
 * any exception and releases the client in a finally block. Failures come back as -1 or null
 * instead of being thrown. Queries other than the unread count hand an open cursor to the caller.
 * setCallback must run with a non-null callback before broadcasts reach notifyCallback.
 */
package com.nearme.instant.platform.setting.db.util

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ContentProviderClient
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build

import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility

import java.io.Closeable
import java.io.IOException

import org.brivirel.bridge.Callback
import org.brivirel.bridge.Response
import org.brivirel.bridge.permission.HapCustomPermissions
import org.brivirel.common.executors.Executors
import org.brivirel.common.json.JSONObject

object ServiceMessageDbUtil {
    private const val TAG = "ServiceMessageDbUtil"

    private const val MESSAGE_URI =
        "content://com.nearme.instant.setting/service_message"
    private const val SERVICE_INFO_URI =
        "content://com.nearme.instant.setting/service_info"
    private const val MESSAGE_SERVICE_INFO_URI =
        "content://com.nearme.instant.setting/service_message/service_info"

    /**
     * 30*24*60*60 is evaluated as Int (2,592,000), and the Long 1000L then promotes the product to
     * 2,592,000,000. That value would not fit in an Int. Every age filter below compares "now -
     * timestamp" against it.
     */
    const val THIRTY_DAYS_MILLIS = 30 * 24 * 60 * 60 * 1000L
    /**
     * queryMessages only triggers the outdated-message cleanup when a caller asks for exactly this
     * page size.
     */
    const val PAGE_LIMIT = 30

    /**
     * These keys name the broadcast extras read in notifyCallback, and the same keys are used in
     * the JSON sent to the callback.
     */
    const val KEY_MESSAGE_ID = "messageId"
    const val KEY_SERVICE_ID = "serviceId"
    const val KEY_SERVICE_NAME = "serviceName"
    const val KEY_SERVICE_ICON = "serviceIcon"
    const val KEY_USER_ID = "userId"
    const val KEY_TITLE = "title"
    const val KEY_CONTENT = "content"
    const val KEY_LINK = "link"
    const val KEY_TEMPLATE = "template"
    const val KEY_TIMESTAMP = "timestamp"
    const val KEY_READ = "read"

    const val ACTION_SERVICE_MESSAGE_RECEIVED = "com.nearme.instant.intent.action.SERVICE_MESSAGE_RECEIVED"

    /**
     * Holds the single listener fed by notifyCallback. It is replaced on each setCallback call.
     */
    private var callback: Callback? = null

    /**
     * Tracks whether messageReceiver is registered, so that repeated setCallback calls register it
     * only once and unregister it only when registered.
     */
    @Volatile
    private var receiverRegistered: Boolean = false

    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Forwards every received broadcast to notifyCallback. Filtering by action and
            // permission happens at registration in setCallback.
            dispatchMessage(this@ServiceMessageDbUtil, intent)
        }
    }

    /**
     * Stores a new message as unread (read = 0) and returns the row id parsed from the URI the
     * provider returns. It returns -1 when the client is null, when the insert returns null or
     * when an exception is thrown.
     */
    fun insertMessage(serviceId: Long, userId: String, title: String, content: String, link: String,
        template: Int, timestamp: Long): Long {
        val context = AppUtil.getAppContext()
        val messageUri = Uri.parse(MESSAGE_URI)
        var client: ContentProviderClient? = null
        var rowId: Uri? = null
        try {
            client = context.contentResolver.acquireUnstableContentProviderClient(messageUri)
            val messageValues = ContentValues()
            messageValues.put("service_id", serviceId)
            messageValues.put("user", userId)
            messageValues.put("title", title)
            messageValues.put("content", content)
            messageValues.put("link", link)
            messageValues.put("template", template)
            messageValues.put("timestamp", timestamp)
            messageValues.put("read", 0)
            rowId = client?.insert(messageUri, messageValues)
        } catch (e: Exception) {
            LogUtility.e(TAG, "Fail to insert to service message table", e)
        } finally {
            releaseClient(client)
        }
        return if (rowId == null) -1L else ContentUris.parseId(rowId)
    }

    /**
     * Upserts by service_id. If a row already exists, name, icon and packages are updated,
     * otherwise a full row including service_id is inserted.
     */
    fun saveServiceInfo(serviceId: Long, serviceName: String, icon: String, packages: String) {
        val context = AppUtil.getAppContext()
        val serviceInfoUri = Uri.parse(SERVICE_INFO_URI)
        var client: ContentProviderClient? = null
        var cursor: Cursor? = null
        try {
            client = context.contentResolver.acquireUnstableContentProviderClient(serviceInfoUri)
            val selection = "service_id = $serviceId"
            cursor = client?.query(serviceInfoUri, null, selection, null, null)
            // A null cursor falls into the insert branch, the same as a cursor with zero rows.
            if (cursor != null && cursor.count > 0) {
                val serviceValues = ContentValues()
                serviceValues.put("service_name", serviceName)
                serviceValues.put("icon", icon)
                serviceValues.put("packages", packages)
                client?.update(serviceInfoUri, serviceValues, selection, null)
            } else {
                val serviceValues = ContentValues()
                serviceValues.put("service_id", serviceId)
                serviceValues.put("service_name", serviceName)
                serviceValues.put("icon", icon)
                serviceValues.put("packages", packages)
                client?.insert(serviceInfoUri, serviceValues)
            }
        } catch (e: Exception) {
            LogUtility.e(TAG, "Fail to insert or update service info table", e)
        } finally {
            closeQuietly(cursor)
            releaseClient(client)
        }
    }

    /**
     * Deletes the user's messages, narrowed by messageId and/or serviceId when those are positive.
     * It also cancels their notifications and returns the provider's delete count, or null on
     * failure.
     */
    @SuppressLint("Range")
    fun deleteMessages(user: String, serviceId: Long, messageId: Long): Int? {
        val context = AppUtil.getAppContext()
        val messageUri = Uri.parse(MESSAGE_URI)
        var where = "user = ?"
        val whereArgs = arrayOf(user)
        // For example, messageId 5 and serviceId 7 give "user = ? and _id = 5 and service_id = 7".
        // With both at 0, all of the user's messages match.
        if (messageId > 0) {
            where = "$where and _id = $messageId"
        }
        if (serviceId > 0) {
            where = "$where and service_id = $serviceId"
        }
        var client: ContentProviderClient? = null
        var result: Int? = null
        var cursor: Cursor? = null
        try {
            client = context.contentResolver.acquireUnstableContentProviderClient(messageUri)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notifications are tagged with a fixed tag and keyed by the message _id truncated to
            // Int. A single id is cancelled directly. Otherwise the matching rows are read first,
            // because the delete below removes the ids needed to cancel them.
            if (messageId > 0) {
                notificationManager.cancel("com.nearme.service.account.msg", messageId.toInt())
            } else {
                cursor = client?.query(messageUri, null, where, whereArgs, null)
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        notificationManager.cancel("com.nearme.service.account.msg", cursor.getLong(cursor.getColumnIndex("_id")).toInt())
                    }
                }
            }
            result = client?.delete(messageUri, where, whereArgs)
        } catch (e: Exception) {
            LogUtility.e(TAG, "Fail to delete service message", e)
        } finally {
            releaseClient(client)
            closeQuietly(cursor)
        }
        return result
    }

    /**
     * Sets read = 1 on every matching message whose _id is at most messageId, so a single call
     * marks a whole prefix of a conversation as read. It optionally limits the change to one
     * service.
     */
    fun markAsRead(user: String, serviceId: Long, messageId: Long): Int? {
        val context = AppUtil.getAppContext()
        val messageUri = Uri.parse(MESSAGE_URI)
        var where = "user = ? and _id <= '$messageId'"
        if (serviceId > 0) {
            where = "$where and service_id = '$serviceId'"
        }
        val values = ContentValues()
        values.put("read", 1)
        var client: ContentProviderClient? = null
        var result: Int? = null
        try {
            client = context.contentResolver.acquireUnstableContentProviderClient(messageUri)
            result = client?.update(messageUri, values, where, arrayOf(user))
        } catch (e: Exception) {
            LogUtility.e(TAG, "Fail to set read column: ", e)
        } finally {
            releaseClient(client)
        }
        return result
    }

    /**
     * Deletes the user's outdated messages of a service on the io executor.
     */
    @SuppressLint("Range")
    fun deleteOutdatedMessagesAsync(user: String?, serviceId: Long, timestamp: Long, maxId: Int) {
        // The argument order changes here to match deleteOutdatedMessages, which takes maxId
        // before timestamp.
        Executors.io().execute { deleteOutdatedMessages(user, serviceId, maxId, timestamp) }
    }

    /**
     * Receiver callback implement
     */
    private fun dispatchMessage(obj: ServiceMessageDbUtil, intent: Intent) {
        obj.notifyCallback(intent)
    }

    /**
     * Deletes one service's messages for the user that are older than 30 days relative to
     * timestamp. When maxId is positive, it also deletes those with _id below maxId. For example,
     * maxId 120 removes rows 1–119 regardless of age.
     */
    private fun deleteOutdatedMessages(user: String?, serviceId: Long, maxId: Int, timestamp: Long) {
        val context = AppUtil.getAppContext()
        val messageUri = Uri.parse(MESSAGE_URI)
        var where = "user = ? and service_id = '$serviceId'"
        where += if (maxId > 0) {
            " and ($timestamp - timestamp > $THIRTY_DAYS_MILLIS or _id < $maxId)"
        } else {
            " and $timestamp - timestamp > $THIRTY_DAYS_MILLIS"
        }
        var result: Int? = null
        var client: ContentProviderClient? = null
        try {
            client = context.contentResolver.acquireUnstableContentProviderClient(messageUri)
            // A null user becomes the literal string "null" for the bind argument.
            result = client?.delete(messageUri, where, arrayOf(user.toString()))
            if (result != null && result > 0) {
                LogUtility.w(TAG, "delete outdated message: $result")
            }
        } catch (e: Exception) {
            LogUtility.e(TAG, "Fail to delete outdated message", e)
        } finally {
            releaseClient(client)
        }
    }

    /**
     * Copies the extras into a JSON object under the KEY_ names and passes it to the callback.
     * Bundle getters give 0 or null for extras that are absent. If there is no callback or no
     * extras, only a warning is logged.
     */
    private fun notifyCallback(intent: Intent) {
        try {
            val extras = intent.extras
            if (callback != null && extras != null) {
                val jsonArgs = JSONObject()
                jsonArgs.put(KEY_MESSAGE_ID, extras.getLong(KEY_MESSAGE_ID))
                jsonArgs.put(KEY_SERVICE_ID, extras.getLong(KEY_SERVICE_ID))
                jsonArgs.put(KEY_SERVICE_NAME, extras.getString(KEY_SERVICE_NAME))
                jsonArgs.put(KEY_SERVICE_ICON, extras.getString(KEY_SERVICE_ICON))
                jsonArgs.put(KEY_USER_ID, extras.getString(KEY_USER_ID))
                jsonArgs.put(KEY_TITLE, extras.getString(KEY_TITLE))
                jsonArgs.put(KEY_CONTENT, extras.getString(KEY_CONTENT))
                jsonArgs.put(KEY_LINK, extras.getString(KEY_LINK))
                jsonArgs.put(KEY_TEMPLATE, extras.getInt(KEY_TEMPLATE))
                jsonArgs.put(KEY_TIMESTAMP, extras.getLong(KEY_TIMESTAMP))
                jsonArgs.put(KEY_READ, extras.getInt(KEY_READ))
                callback?.callback(Response(jsonArgs))
            } else {
                LogUtility.w(TAG, "Fail to callback message: $extras, $callback")
            }
        } catch (e: Exception) {
            LogUtility.e(TAG, "Fail to callback message", e)
        }
    }

    /**
     * Lists the distinct services that have at least one message for the user within the last 30
     * days, using the provider's joined message/service_info URI. The caller must close the
     * returned cursor.
     */
    fun queryServicesWithMessages(user: String, timestamp: Long): Cursor? {
        val context = AppUtil.getAppContext()
        val messageServiceInfoUri = Uri.parse(MESSAGE_SERVICE_INFO_URI)
        val projection = arrayOf(
            "DISTINCT service_message.service_id",
            "service_info.service_name",
            "service_info.icon"
        )
        // Timestamps are compared as "timestamp - stored <= 30 days". With timestamp = now, a
        // message stored 2,592,000,001 ms ago is excluded.
        val selection = "service_message.user = ? and $timestamp - service_message.timestamp <= $THIRTY_DAYS_MILLIS"
        var cursor: Cursor? = null
        var client: ContentProviderClient? = null
        try {
            client = context.contentResolver.acquireUnstableContentProviderClient(messageServiceInfoUri)
            cursor = client?.query(messageServiceInfoUri, projection, selection, arrayOf(user), "_id DESC")
        } catch (e: Exception) {
            LogUtility.e(TAG, "Fail to query all service info: ", e)
        } finally {
            releaseClient(client)
        }
        return cursor
    }

    /**
     * Returns the service_info row for one id, or null on failure. The caller must close the
     * cursor.
     */
    fun queryServiceInfo(serviceId: Long): Cursor? {
        val context = AppUtil.getAppContext()
        val serviceInfoUri = Uri.parse(SERVICE_INFO_URI)
        val projection = arrayOf(
            "service_id",
            "service_name",
            "icon",
            "packages"
        )
        val selection = "service_id = $serviceId"
        var cursor: Cursor? = null
        var client: ContentProviderClient? = null
        try {
            client = context.contentResolver.acquireUnstableContentProviderClient(serviceInfoUri)
            cursor = client?.query(serviceInfoUri, projection, selection, null, null)
        } catch (e: Exception) {
            LogUtility.e(TAG, "Fail to query service info: ", e)
        } finally {
            releaseClient(client)
        }
        return cursor
    }

    /**
     * Counts unread messages from the last 30 days for the user, optionally within one service.
     * The count is the number of rows in the query cursor, which is then closed.
     */
    fun queryUnreadCount(user: String, serviceId: Long, timestamp: Long): Int? {
        val context = AppUtil.getAppContext()
        val messageUri = Uri.parse(MESSAGE_URI)
        var selection = "user = ? and read = 0 and $timestamp - timestamp <= $THIRTY_DAYS_MILLIS"
        if (serviceId > 0) {
            selection = "$selection and service_id = '$serviceId'"
        }
        var cursor: Cursor? = null
        var client: ContentProviderClient? = null
        var result: Int? = null
        try {
            client = context.contentResolver.acquireUnstableContentProviderClient(messageUri)
            cursor = client?.query(messageUri, null, selection, arrayOf(user), null)
            if (cursor != null) {
                result = cursor.count
            }
        } catch (e: Exception) {
            LogUtility.e(TAG, "Fail to query unread counts: ", e)
        } finally {
            closeQuietly(cursor)
            releaseClient(client)
        }
        return result
    }

    /**
     * Returns up to limit of the user's messages from the last 30 days, newest _id first. On error
     * it closes the cursor and returns null.
     */
    @SuppressLint("Range")
    fun queryMessages(user: String, serviceId: Long, limit: Int, timestamp: Long): Cursor? {
        val context = AppUtil.getAppContext()
        val messageUri = Uri.parse(MESSAGE_URI)
        var selection = "user = ? and $timestamp - timestamp <= $THIRTY_DAYS_MILLIS"
        if (serviceId > 0) {
            selection = "$selection and service_id = '$serviceId'"
        }
        var cursor: Cursor? = null
        var client: ContentProviderClient? = null
        try {
            client = context.contentResolver.acquireUnstableContentProviderClient(messageUri)
            cursor = client?.query(messageUri, null, selection, arrayOf(user), "_id DESC LIMIT $limit")
            // The cursor is sorted by _id descending, so its last row holds the smallest _id on
            // this page. Passing that value as maxId makes the cleanup drop every older message of
            // the service, leaving at most the page just read plus anything inserted since. An
            // empty page passes -1, so only the 30-day rule applies.
            if (limit == PAGE_LIMIT && serviceId > 0 && cursor != null) {
                var maxId = -1
                if (cursor.count > 0) {
                    cursor.moveToLast()
                    maxId = cursor.getInt(cursor.getColumnIndex("_id"))
                    // Resets the cursor to before the first row, so a caller iterating with
                    // moveToNext still sees every row.
                    cursor.moveToPosition(-1)
                }
                deleteOutdatedMessagesAsync(user, serviceId, timestamp, maxId)
            }
        } catch (e: Exception) {
            LogUtility.e(TAG, "Fail to query user messages: ", e)
            closeQuietly(cursor)
            cursor = null
        } finally {
            releaseClient(client)
        }
        return cursor
    }

    /**
     * Closes the resource if non-null. Only IOException is caught.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun releaseClient(client: ContentProviderClient?) {
        if (client != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client.release()
            } else {
                client.release()
            }
        }
    }

    /**
     * A non-null callback registers the receiver once for the message action, and only senders
     * holding the permission returned by HapCustomPermissions can deliver to it. A null callback
     * unregisters the receiver. The flag stays true if unregistering throws.
     */
    fun setCallback(context: Context, callback: Callback?) {
        if (callback != null) {
            if (!receiverRegistered) {
                val filter = IntentFilter(ACTION_SERVICE_MESSAGE_RECEIVED)
                context.registerReceiver(messageReceiver, filter, HapCustomPermissions.getHapPermissionReceiveBroadcast(context), null)
                receiverRegistered = true
            }
        } else if (receiverRegistered) {
            try {
                context.unregisterReceiver(messageReceiver)
                receiverRegistered = false
            } catch (e: Exception) {
                LogUtility.w(TAG, "Error in unregisterReceiver")
            }
        }
        // The callback is stored after registration, so null also clears it even when
        // unregistering fails.
        this.callback = callback
    }
}

/*
 * Serves calendar queries by sending the caller's URI to one or two calendar provider authorities
 * and copying every returned row into a single MatrixCursor. doQuery first checks the caller's
 * uid. It then asks supportColorsCalendar whether the COLOROS_CALENDAR authority should be queried
 * as well as com.android.calendar. Each source cursor is read to its end and closed. Each copied
 * row gets an extra trailing __sourcePkg__ column naming the authority it came from, and the
 * output's columns follow the first cursor that came back.
 */
package com.nearme.instant.card

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.net.Uri
import android.os.Binder
import android.provider.Settings
import android.util.Log
import app.core.SystemPermissionUtil
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.AbstractContentProvider

/**
 * 卡片端日历数据合并
 */
class CardCalendarProxyProvider : AbstractContentProvider() {
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Calls that fail the SystemPermissionUtil.isCallerAllowed check get no cursor; doQuery returns null before any
     * calendar provider is queried.
     */
    private fun checkPermission(): Boolean {
        val callingUid = Binder.getCallingUid()
        LogUtility.w(TAG, "checkPermission callingUid: $callingUid")
        return SystemPermissionUtil.isCallerAllowed(context, callingUid!!)
    }

    /**
     * Returns true when COLOROS_CALENDAR should be queried as a separate source. It returns false
     * when the package is missing or its versionCode is 7001000 or lower. Otherwise it returns
     * true unless both packages have mergeVersion=true in their meta-data and the system setting
     * key_calendar_migration is 1.
     */
    private fun supportColorsCalendar(ctx: Context): Boolean {
        val packageManager = ctx.packageManager
        val packageInfo: PackageInfo = try {
            packageManager.getPackageInfo(COLOROS_CALENDAR, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w(TAG, "NameNotFoundException: " + e.message)
            return false
        }
        if (packageInfo.versionCode <= 7001000) {
            return false
        }
        // Starts as false, so an exception in the meta-data or settings lookup makes the method
        // return true.
        var isMigrationCompleted = false
        try {
            val applicationInfo =
                packageManager.getApplicationInfo(COLOROS_CALENDAR, PackageManager.GET_META_DATA)
            val applicationInfo1 =
                packageManager.getApplicationInfo(
                    CALENDAR_PROVIDER,
                    PackageManager.GET_META_DATA
                )
            // Example: both mergeVersion flags are true and key_calendar_migration is 1, so
            // isMigrationCompleted becomes true and the method returns false. With the setting at
            // 0 or absent, it returns true.
            if (applicationInfo.metaData.getBoolean("mergeVersion") && applicationInfo1.metaData.getBoolean(
                    "mergeVersion"
                )
            ) {
                isMigrationCompleted =
                    Settings.System.getInt(ctx.contentResolver, "key_calendar_migration", 0) == 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return !isMigrationCompleted
    }

    override fun doQuery(
        uri: Uri?,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        if (!checkPermission()) {
            return null
        }
        // Only the authority is replaced for each source, so the path, query and fragment of the
        // caller's URI are kept. A null uri gives a null builder, and no source is queried.
        val builder: Uri.Builder? = uri?.buildUpon()
        val cts: MutableList<Cursor> = mutableListOf()
        val auth: MutableList<String> = mutableListOf()
        auth.add("com.android.calendar")
        context?.let {
            if (supportColorsCalendar(it)) {
                auth.add(COLOROS_CALENDAR)
            }
        }
        val names: MutableList<String> = mutableListOf()
        for (iter in auth) {
            val ct = builder?.authority(iter)?.build()?.run {
                context?.contentResolver?.query(this, projection, selection, selectionArgs, sortOrder)
            }
            // A null cursor is skipped. names grows only together with cts, so names[i] always
            // labels cts[i].
            if (ct != null) {
                cts.add(ct)
                names.add(iter)
            }
        }
        if (cts.isNotEmpty()) {
            // The output takes the first cursor's column names plus one. Rows from later cursors
            // are copied by column position into that layout.
            val projectionToView = cts[0].columnNames?.plus("__sourcePkg__")
            val mc = MatrixCursor(projectionToView)
            for ((i, ct) in cts.withIndex()) {
                while (ct.moveToNext()) {
                    // Each value is read with the getter that matches its stored type, so integers
                    // stay Long, floats Double and blobs byte arrays.
                    val newRos: Array<Any?> = arrayOfNulls(mc.columnCount)
                    for (j in ct.columnNames.indices) {
                        when (ct.getType(j)) {
                            Cursor.FIELD_TYPE_NULL -> newRos[j] = null
                            Cursor.FIELD_TYPE_INTEGER -> newRos[j] = ct.getLong(j)
                            Cursor.FIELD_TYPE_FLOAT -> newRos[j] = ct.getDouble(j)
                            Cursor.FIELD_TYPE_STRING -> newRos[j] = ct.getString(j)
                            Cursor.FIELD_TYPE_BLOB -> newRos[j] = ct.getBlob(j)
                        }
                    }
                    // The last slot is __sourcePkg__. For example, rows from the first source get
                    // "com.android.calendar".
                    newRos[mc.columnCount - 1] = names[i]
                    mc.addRow(newRos)
                }
                // Each source is closed once it has been drained; the returned MatrixCursor holds
                // its own copies of the rows.
                ct.close()
            }
            return mc
        }
        // If no authority returned a cursor, the result is a MergeCursor over a single null entry.
        // The caller gets a non-null cursor with no rows instead of null.
        return MergeCursor(arrayOfNulls(1))
    }

    companion object {
        const val TAG = "CalendarProxy"
        const val COLOROS_CALENDAR = "com.coloros.calendar"
        const val CALENDAR_PROVIDER = "com.android.providers.calendar"
    }
}

/*
 * Acts as a ContentProvider endpoint for cross-process call() requests, forwarding only the
 * recently_used method's extras Bundle to the SDK client. The caller gets null on every path of
 * call(). The query, getType, insert, delete and update overrides are stubs, so no data flows
 * through them.
 */
package com.oplus.recent.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.oplus.recent.RecentSdk
import com.oplus.recent.impl.RecentLog
import com.oplus.recent.util.RecentContract

internal class RecentNotifyCallProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // METHOD_NAME is the "recently_used" path string from RecentContract. Any other method
        // name is logged and answered with null before the SDK is touched.
        if (method != RecentContract.StaticNotify.METHOD_NAME) {
            RecentLog.i(TAG, "ignored method=$method")
            return null
        }
        // 分发过程中的任何异常只记录日志，不向调用方抛出。
        try {
            RecentSdk.getClient().deliverStaticNotifyFromProvider(extras)
        } catch (t: Throwable) {
            RecentLog.w(TAG, "recently_used dispatch failed", t)
        }
        // Success and a caught failure both return null, so the caller cannot tell them apart from
        // the result.
        return null
    }

    /**
     * Every CRUD entry point returns null or 0, so this provider exposes nothing through the usual
     * content paths.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<out String>?): Int = 0

    private companion object {
        const val TAG = "RecentNotifyCallProvider"
    }
}

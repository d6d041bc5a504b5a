/*
 * Maps the current row of a Cursor to a RecentProgramRecord, finding each column by name. Seven
 * columns must exist, or the row yields null. Description, categories, certify_type and
 * certify_subject may be missing, and each missing one becomes an empty string. Null text values
 * become empty strings, and null enter or exit times become 0.
 */
@file:JvmName("RecentClientImplKt")

package com.oplus.recent.impl

import android.database.Cursor
import com.oplus.recent.model.RecentProgramRecord

/** 按名称取列索引；列不存在返回 null */
private fun Cursor.columnIndexOf(name: String): Int? {
    // getColumnIndex returns -1 for a missing column. Turning that into null lets each caller
    // write "?: return null".
    val i = this.getColumnIndex(name)
    return if (i >= 0) i else null
}

/**
 * 从当前行读取一条 [RecentProgramRecord]；缺必填列或字段无法转换时返回 null。
 */
internal fun Cursor.readRecentProgramRecord(): RecentProgramRecord? {
    val cursor = this
    val platformIdx = cursor.columnIndexOf("platform") ?: return null
    val pkgIdx = cursor.columnIndexOf("program_name") ?: return null
    val idIdx = cursor.columnIndexOf("program_id") ?: return null
    val iconIdx = cursor.columnIndexOf("icon_url") ?: return null
    val linksIdx = cursor.columnIndexOf("jump_links") ?: return null
    val enterIdx = cursor.columnIndexOf("enter_time") ?: return null
    val exitIdx = cursor.columnIndexOf("exit_time") ?: return null
    val descIdx = cursor.columnIndexOf("description")
    val catIdx = cursor.columnIndexOf("categories")
    val certifyTypeIdx = cursor.columnIndexOf("certify_type")
    val certifySubjectIdx = cursor.columnIndexOf("certify_subject")

    // Once the columns exist, only platform can reject the row; nulls in the other required
    // columns are accepted.
    if (cursor.isNull(platformIdx)) return null
    // A text value, or any value for which getInt throws, is read as a trimmed string, so " 3 " gives 3;
    // non-numeric text drops the row.
    val platform = if (cursor.getType(platformIdx) == Cursor.FIELD_TYPE_STRING) {
        cursor.getString(platformIdx)?.trim()?.toIntOrNull() ?: return null
    } else {
        runCatching { cursor.getInt(platformIdx) }.getOrNull()
            ?: (cursor.getString(platformIdx)?.trim()?.toIntOrNull() ?: return null)
    }

    // For example, a row with program_name NULL and exit_time NULL still yields a record, with
    // programName "" and exitTimeMs 0.
    return RecentProgramRecord(
        platformType = platform,
        programName = cursor.getString(pkgIdx) ?: "",
        programId = cursor.getString(idIdx) ?: "",
        iconUrl = cursor.getString(iconIdx) ?: "",
        jumpLinks = cursor.getString(linksIdx) ?: "",
        enterTimeMs = if (cursor.isNull(enterIdx)) 0L else cursor.getLong(enterIdx),
        exitTimeMs = if (cursor.isNull(exitIdx)) 0L else cursor.getLong(exitIdx),
        description = descIdx?.let { cursor.getString(it) } ?: "",
        categories = catIdx?.let { cursor.getString(it) } ?: "",
        certifyType = certifyTypeIdx?.let { cursor.getString(it) } ?: "",
        certifySubject = certifySubjectIdx?.let { cursor.getString(it) } ?: "",
    )
}

/*
 * Helpers for grouping Android and hap permissions, plus a process-wide flag for suppressing the
 * permission dialog. getPermissionGroup gives each known permission a group name, and
 * filterSameGroupPermissions uses it to keep one permission per group.
 */
package org.brivirel.bridge.permission

import android.Manifest

/**
 * Shared by the two accessors at the end of the file; it starts false and changes only through
 * suppressPermissionDialog.
 */
private var suppressPermissionDialog = false

/**
 * 过滤同组权限
 */
fun filterSameGroupPermissions(rejectPermissionsArr: Array<String>?): Array<String> {
    // Null input gives an empty array, not null.
    if (rejectPermissionsArr == null) {
        return arrayOf()
    }
    val map = HashMap<String, String>()
    val result = mutableListOf<String>()
    // Unmapped permissions have no group, so each of them is kept.
    rejectPermissionsArr.forEach { permission ->
        val permissionGroup = getPermissionGroup(permission)
        // The first permission seen in a group wins, and input order is kept. Example:
        // [READ_CALENDAR, WRITE_CALENDAR, CAMERA] gives [READ_CALENDAR, CAMERA].
        if (permissionGroup.isEmpty() || !map.containsKey(permissionGroup)) {
            map[permissionGroup] = permission
            result.add(permission)
        }
    }
    return result.toTypedArray()
}

/**
 * Returns an Android group name, a hap clipboard group for the two hap clipboard permissions, or
 * an empty string for anything unlisted, which filterSameGroupPermissions treats as having no
 * group.
 */
fun getPermissionGroup(permission: String): String {
    return when (permission) {
        Manifest.permission.READ_CALENDAR -> Manifest.permission_group.CALENDAR
        Manifest.permission.WRITE_CALENDAR -> Manifest.permission_group.CALENDAR
        Manifest.permission.ACCESS_COARSE_LOCATION -> Manifest.permission_group.LOCATION
        Manifest.permission.ACCESS_FINE_LOCATION -> Manifest.permission_group.LOCATION
        Manifest.permission.ACCESS_BACKGROUND_LOCATION -> Manifest.permission_group.LOCATION
        Manifest.permission.POST_NOTIFICATIONS -> Manifest.permission_group.NOTIFICATIONS
        Manifest.permission.READ_SMS -> Manifest.permission_group.SMS
        Manifest.permission.SEND_SMS -> Manifest.permission_group.SMS
        Manifest.permission.READ_CONTACTS -> Manifest.permission_group.CONTACTS
        Manifest.permission.READ_PHONE_STATE -> Manifest.permission_group.PHONE
        Manifest.permission.READ_EXTERNAL_STORAGE -> Manifest.permission_group.STORAGE
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> Manifest.permission_group.STORAGE
        Manifest.permission.RECORD_AUDIO -> Manifest.permission_group.MICROPHONE
        Manifest.permission.CAMERA -> Manifest.permission_group.CAMERA
        Manifest.permission.BLUETOOTH_SCAN -> Manifest.permission_group.NEARBY_DEVICES
        Manifest.permission.BLUETOOTH_CONNECT -> Manifest.permission_group.NEARBY_DEVICES
        Manifest.permission.ACTIVITY_RECOGNITION -> Manifest.permission_group.ACTIVITY_RECOGNITION
        // Images and video share one group, so filtering keeps only the first of the two.
        Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO -> Manifest.permission_group.READ_MEDIA_VISUAL
        Manifest.permission.READ_MEDIA_AUDIO -> Manifest.permission_group.READ_MEDIA_AURAL
        "hap.permission.WRITE_CLIPBOARD" -> "hap.permission_group.CLIPBOARD"
        "hap.permission.ACCESS_CLIPBOARD" -> "hap.permission_group.CLIPBOARD"
        else -> ""
    }
}


fun isPermissionDialogSuppressed(): Boolean {
    return suppressPermissionDialog
}

fun suppressPermissionDialog(suppress: Boolean) {
    suppressPermissionDialog = suppress
}

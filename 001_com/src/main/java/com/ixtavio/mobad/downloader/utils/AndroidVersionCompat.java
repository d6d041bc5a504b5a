/*
 * Holds API level 33, a receiver-registration flag and the notification permission name as plain
 * literals.
 */
package com.ixtavio.mobad.downloader.utils;

public class AndroidVersionCompat {
    public static final int VERSION_33 = 33;

    public static final int CONTEXT_RECEIVER_NOT_EXPORTED = 0x4;

    public static final String MANIFEST_PERMISSION_POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
}

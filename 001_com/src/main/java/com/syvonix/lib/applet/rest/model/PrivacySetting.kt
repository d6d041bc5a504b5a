package com.syvonix.lib.applet.rest.model

import android.content.Context

/**
 * An applet's privacy settings: the permissions it declares and why it needs each.
 */
data class PrivacySetting(
    val appId: String,
    val privacyPermissionList: List<PrivacyPermission>?
) {
    /**
     * The description to show for the permission, or "" when the applet declares none for it.
     */
    fun getPrivacyPermissionShowDesc(context: Context, permissionId: String?): String =
        privacyPermissionList?.firstOrNull { it.permissionId == permissionId }
            ?.getPrivacyPermissionShowDesc(context)
            .orEmpty()
}

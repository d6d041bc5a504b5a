/*
 * Describes one privacy permission and builds its display text, which is empty unless both purpose
 * and description are set. The effective type tells callers whether to request the permission
 * every time or just once.
 */
package com.syvonix.lib.applet.rest.model

import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.ext.getLocalResString

data class PrivacyPermission(
    val privacyPermissionMiniAppId: String,
    val privacyPermissionTemplateId: String,
    val permissionId: String,
    val privacyPermissionName: String,
    val privacyPermissionDesc: String?,
    val purposeContent: String?,
    val privacyPermissionAuthType: Int,
    val privacyPermissionEffectiveType: Int,
    val privacyPermissionSource: Int
) {

    private fun isNotConfiguredPermissionDesc(): Boolean {
        return purposeContent.isNullOrEmpty() || privacyPermissionDesc.isNullOrEmpty()
    }

    /**
     * For example, purpose "A" and description "B" give the localized prefix, then "A", a
     * fullwidth comma, then "B".
     */
    fun getPrivacyPermissionShowDesc(context: Context): String {
        return if (isNotConfiguredPermissionDesc()) {
            ""
        } else {
            context.getLocalResString(R.string.fat_auth_desc_pre) + purposeContent + "\uff0c" + privacyPermissionDesc
        }
    }
    /**
     * Type 2 means always and type 1 means once; any other value makes both checks false.
     */
    fun alwaysRequest(): Boolean {
        return privacyPermissionEffectiveType == 2
    }
    fun requestOnce(): Boolean {
        return privacyPermissionEffectiveType == 1
    }
}

/*
 * Maps a scope name or an Android permission string to one authorization category, and several
 * strings can share one category. For example, both background and foreground location give
 * AUTH_USER_LOCATION, and the READ_MEDIA permissions fold into AUTH_READ_EXTERNAL_STORAGE.
 */
package com.syvonix.lib.applet.modules.auth.constant

enum class AuthEnum {
    AUTH_USERINFO,
    AUTH_USER_LOCATION,
    AUTH_RECORD,
    AUTH_READ_EXTERNAL_STORAGE,
    AUTH_WRITE_EXTERNAL_STORAGE,
    AUTH_CAMERA,
    AUTH_BLUETOOTH,
    AUTH_CONTACT,
    AUTH_PHONE_NUMBER,
    AUTH_ADD_CALENDAR,
    AUTH_UNKNOWN;

    companion object {
        @JvmStatic
        fun getAuthEnumFromValue(value: String): AuthEnum {
            // Matching is exact and case-sensitive, so any string not listed, including an empty
            // one, yields AUTH_UNKNOWN rather than an error.
            return when (value) {
                "scope.userInfo" -> AUTH_USERINFO
                "scope.userLocation", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"  -> AUTH_USER_LOCATION
                "scope.userLocationBackground" -> AUTH_USER_LOCATION
                "scope.record" -> AUTH_RECORD
                "scope.writePhotosAlbum", "android.permission.WRITE_EXTERNAL_STORAGE" -> AUTH_WRITE_EXTERNAL_STORAGE
                "scope.camera", "android.permission.CAMERA" -> AUTH_CAMERA
                "scope.bluetooth" -> AUTH_BLUETOOTH
                "scope.getPhoneNumber" -> AUTH_PHONE_NUMBER
                "scope.addPhoneContact" -> AUTH_CONTACT
                "scope.addPhoneCalendar" -> AUTH_ADD_CALENDAR
                "android.permission.READ_EXTERNAL_STORAGE" -> AUTH_READ_EXTERNAL_STORAGE
                "android.permission.READ_MEDIA_IMAGES" -> AUTH_READ_EXTERNAL_STORAGE
                "android.permission.READ_MEDIA_AUDIO" -> AUTH_READ_EXTERNAL_STORAGE
                "android.permission.READ_MEDIA_VIDEO" -> AUTH_READ_EXTERNAL_STORAGE
                else -> AUTH_UNKNOWN
            }
        }
    }
}

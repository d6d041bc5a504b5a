/*
 * Declares three per-package callbacks taking a nullable permission array; only accept also
 * reports whether the user granted.
 */
package org.brivirel.bridge.permission

interface PermissionWidgetCallbackAdapter {

    fun onPermissionAccept(pkg: String, grantedPermissions: Array<String>?, userGranted: Boolean)

    fun onPermissionReject(pkg: String, grantedPermissions: Array<String>?)

    fun onPermissionCancel(pkg: String, grantedPermissions: Array<String>?)

}

/*
 * Contract for permission checks: a query check that takes a context, a notify flag and a lambda
 * yielding a string, plus a lookup of a package's signature MD5.
 */
package com.nearme.instant.game.inter

import android.content.Context

interface IProviderPermissionChecker {
    fun checkQueryPermission(context: Context?, queryNotify: Boolean, method: () -> String): Boolean
    fun getSignatureMd5(context: Context?, packageName: String?): String?
    companion object {
        const val NAME = "IProviderPermissionChecker"
    }
}

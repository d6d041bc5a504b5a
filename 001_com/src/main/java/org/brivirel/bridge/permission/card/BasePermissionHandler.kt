/*
 * Keeps each permission's grant state in step between the Android system and a permission
 * provider. refreshSystemPermissionState re-reads each permission's system state and collects
 * those that changed since the last check. It hands them to refreshHapPermissionState, which
 * stamps their hap state, grants or rejects them through the "permission" provider, records a
 * prompt statistic and then runs the continuation. Both refresh methods read the shared
 * requestPermission, so it must be set first. The activity helpers only report whether an activity
 * is usable and resumed.
 */
package org.brivirel.bridge.permission.card

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import java.util.Arrays
import org.brivirel.bridge.permission.RuntimePermissionManager
import org.brivirel.bridge.permission.RuntimePermissionProvider
import org.brivirel.common.executors.Executors
import org.brivirel.runtime.ProviderManager
import org.brivirel.statistics.RuntimeStatisticsManager

open class BasePermissionHandler {

    companion object {
        const val TAG = "BasePermissionHandler"
    }

    /**
     * Lateinit, so reading it before assignment throws UninitializedPropertyAccessException; both
     * refresh methods read its rpkPackage, context or permissionInfoList.
     */
    open lateinit var requestPermission: RequestPermission

    /**
     * Yields PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
     */
    fun getSystemPermissionGranted(context: Context, permission: String): Int {
        return ContextCompat.checkSelfPermission(context, permission)
    }

    fun isActivityCanUse(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        // A destroyed or finishing activity counts as unusable even though it is non-null.
        if (activity.isDestroyed || activity.isFinishing) {
            Log.d(TAG, "error, activity is finishing")
            return false
        }
        return true
    }

    fun isActivityResumed(activity: Activity?): Boolean {
        if (!RuntimePermissionManager.getDefault().isResumed(activity)) {
            Log.d(TAG, "error, activity is not resumed")
            return false
        }
        return true
    }

    fun refreshHapPermissionState(
        permissionInfos: List<PermissionInfo>,
        hapGrantState: Int,
        fromUser: Boolean,
        next: Runnable
    ) {
        // All work, next included, runs on the executor from Executors.io(), so the caller returns
        // before the provider is updated and next must not assume the caller's thread.
        Executors.io().execute {
            val permissions = arrayOfNulls<String>(permissionInfos.size)
            for (i in permissionInfos.indices) {
                val permissionInfo = permissionInfos[i]
                // Mutates the shared PermissionInfo objects, so the new hap state is seen by
                // anyone holding the request's list.
                permissionInfo.hapGrantState = hapGrantState
                permissions[i] = permissionInfo.permission
            }
            val permissionProvider =
                ProviderManager.getDefault().getProvider("permission") as RuntimePermissionProvider?
            val isGranted = isHapGranted(hapGrantState)
            // With no "permission" provider registered, the grant or reject is skipped, but the
            // statistic is still recorded and next still runs.
            permissionProvider?.run {
                if (isGranted) {
                    grantPermissions(requestPermission.rpkPackage, permissions)
                } else {
                    rejectPermissions(requestPermission.rpkPackage, permissions, fromUser)
                }
            }
            RuntimeStatisticsManager.getDefault()
                .recordPermissionPrompt(
                    requestPermission.rpkPackage,
                    Arrays.toString(permissions),
                    isGranted,
                    fromUser
                )
            next.run()
        }
    }

    fun refreshSystemPermissionState(next: PermissionRunnable) {
        val permissions: MutableList<PermissionInfo> = requestPermission.permissionInfoList
        val updatedPermissions: MutableList<PermissionInfo> = ArrayList()
        for (permissionInfo in permissions) {
            val lastGrantState: Int = permissionInfo.systemGrantState
            val systemGrantState: Int =
                getSystemPermissionGranted(requestPermission.context, permissionInfo.permission)
            // Only permissions whose state differs from the stored one are forwarded: stored -1
            // and now 0 adds it, stored 0 and now 0 does not. The stored value is updated either
            // way, so a second call in a row finds no changes.
            if (lastGrantState != systemGrantState) {
                updatedPermissions.add(permissionInfo)
            }
            permissionInfo.systemGrantState = systemGrantState
        }
        if (updatedPermissions.isNotEmpty()) {
            // Changed permissions are passed with PERMISSION_GRANTED and fromUser false, whatever
            // their new system state; next then gets them on the IO executor.
            refreshHapPermissionState(
                updatedPermissions,
                PackageManager.PERMISSION_GRANTED,
                false
            ) { next.onSuccess(updatedPermissions) }
        } else {
            // With nothing changed, next is called synchronously on the caller's thread with an
            // empty list.
            next.onSuccess(updatedPermissions)
        }
    }

    fun isHapGranted(result: Int): Boolean {
        return result == PackageManager.PERMISSION_GRANTED
    }

    fun isSystemGranted(result: Int): Boolean {
        return result == PackageManager.PERMISSION_GRANTED
    }

    interface PermissionRunnable {
        fun onSuccess(permissions: List<PermissionInfo>)
    }
}

@file:JvmName("PermissionKt")

package com.syvonix.lib.applet.modules.permission

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.main.FinAppEnv

fun isPermissionGranted(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

@JvmName("isPermissionGrantedTo")
fun Context.isPermissionGranted(permission: String): Boolean = isPermissionGranted(this, permission)

fun askForPermissions(activity: Activity, vararg permissions: String): PermissionRequest =
    PermissionRequest(activity, arrayOf(*permissions))

@JvmName("askForPermissionsOf")
fun Activity.askForPermissions(vararg permissions: String): PermissionRequest =
    PermissionRequest(this, arrayOf(*permissions))

fun Activity.checkPermissions(
    vararg permissions: String,
    onGranted: () -> Unit,
    onDenied: (Array<String>) -> Unit,
    onDisabledRequest: () -> Unit
) {
    PermissionRequest(this, arrayOf(*permissions))
        .onGranted(onGranted)
        .onDenied(onDenied)
        .onDisallowByApplet(onDisabledRequest)
        .go()
}

/**
 * [showRationale] runs before the system prompt when the user has refused the permissions once;
 * [deniedOnMFS] when they are refused, [neverAskAgain] when the SDK may not ask for them.
 */
fun Activity.checkPermissions(
    permissions: Array<String>,
    granted: () -> Unit,
    showRationale: (() -> Unit)? = null,
    deniedOnMFS: () -> Unit,
    neverAskAgain: () -> Unit
) {
    if (showRationale != null && permissions.any { !isPermissionGranted(it) && shouldShowRationale(this, it) }) {
        showRationale()
    }
    PermissionRequest(this, permissions)
        .onGranted(granted)
        .onDenied { deniedOnMFS() }
        .onDisallowByApplet(neverAskAgain)
        .go()
}

private fun shouldShowRationale(activity: Activity, permission: String): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(permission)

/**
 * One runtime permission request: the permissions not yet granted are asked for (unless the SDK
 * configuration forbids asking), then exactly one of the callbacks runs.
 */
class PermissionRequest(private val activity: Activity, private val permissions: Array<out String>) {

    private var granted: (() -> Unit)? = null
    private var denied: ((Array<String>) -> Unit)? = null
    private var disallowed: (() -> Unit)? = null

    fun onGranted(callback: () -> Unit): PermissionRequest = apply { granted = callback }

    fun onDenied(callback: (Array<String>) -> Unit): PermissionRequest = apply { denied = callback }

    fun onDisallowByApplet(callback: () -> Unit): PermissionRequest = apply { disallowed = callback }

    fun go() {
        val missing = permissions.filter { !isPermissionGranted(activity, it) }.toTypedArray()
        if (missing.isEmpty()) {
            granted?.invoke()
            return
        }
        // The applet screens' configuration in an applet process, the SDK's own in the host's process
        val config = if (FinAppEnv.isInit()) FinAppEnv.finAppConfig else FinAppClient.finAppConfig
        if (config?.isDisableRequestPermissions == true) {
            disallowed?.invoke() ?: denied?.invoke(missing)
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.isFinishing) {
            denied?.invoke(missing)
            return
        }
        PermissionFragment.request(activity, missing) { refused ->
            if (refused.isEmpty()) {
                granted?.invoke()
            } else {
                denied?.invoke(refused)
            }
        }
    }
}

/**
 * A view-less fragment that asks the system for permissions and hands back those refused.
 */
@Suppress("DEPRECATION")
class PermissionFragment : Fragment() {

    private var permissions: Array<String> = emptyArray()
    private var result: ((Array<String>) -> Unit)? = null

    override fun onStart() {
        super.onStart()
        if (result != null && permissions.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) {
            return
        }
        val refused = permissions.filterIndexed { i, _ ->
            i >= grantResults.size || grantResults[i] != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
        val callback = result
        result = null
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        callback?.invoke(refused)
    }

    companion object {
        private const val REQUEST_CODE = 0x4F1
        private const val TAG = "fin.permission_fragment"

        fun request(activity: Activity, permissions: Array<String>, result: (Array<String>) -> Unit) {
            val fragment = PermissionFragment()
            fragment.permissions = permissions
            fragment.result = result
            activity.fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
        }
    }
}

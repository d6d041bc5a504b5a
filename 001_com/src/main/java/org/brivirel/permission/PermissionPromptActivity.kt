/*
 * Shows a permission prompt for a package whose details arrive as intent extras, and reports the
 * outcome as a broadcast. onCreate reads the extras, fills the lateinit arrays, builds the
 * RequestPermission and then starts the grant check on an IO executor, so those fields must be set
 * before that task runs. If the runtime permission provider reports every permission granted, a
 * result is broadcast at once; otherwise PermissionHandlerChain runs the request and
 * PermissionResultCallback broadcasts the user's answer. Every reply uses the action
 * "<package>.<feature>.<action>.PermissionButton" with resultCode and message extras, and the
 * activity finishes after sending it.
 */
package org.brivirel.permission

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.bridge.permission.PermissionCallback
import org.brivirel.bridge.permission.RuntimePermissionProvider
import org.brivirel.bridge.permission.SystemPermissionManager
import org.brivirel.bridge.permission.card.PermissionHandlerChain
import org.brivirel.bridge.permission.card.RequestPermission
import org.brivirel.common.executors.Executors
import org.brivirel.runtime.ProviderManager

class PermissionPromptActivity : Activity() {

    companion object {
        /**
         * Runs on the IO executor started in onCreate, so the provider check happens off the main
         * thread.
         */
        private fun checkAndRequestPermissions(activity: PermissionPromptActivity) {
            if (!activity.arePermissionsGranted()) {
                PermissionHandlerChain(activity.requestPermission).executeForCard()
            } else {
                activity.notifyPermissionsGranted()
            }
        }
    }

    private var packageName: String? = null
    private var rpkName: String? = null
    private var feature: String? = null
    private var action: String? = null
    private var permissionProvider: RuntimePermissionProvider? = null
    private var dialogShown: Boolean = false
    private var permissionsExtra: Array<String?>? = null
    private var customPermissionDescsExtra: Array<String?>? = null
    private lateinit var permissionArray: Array<String?>
    private lateinit var customPermissionDescArray: Array<String?>
    private lateinit var requestPermission: RequestPermission

    /**
     * Also stores the provider looked up here in permissionProvider on every call.
     */
    private fun arePermissionsGranted(): Boolean {
        permissionProvider = ProviderManager.getDefault()
            .getProvider("permission") as RuntimePermissionProvider?
        val re = permissionProvider?.checkAppAndPlatformPermissions(packageName, permissionArray)
        // Each entry in the provider's result must equal 0 for a grant, so [0, -1] gives false; a
        // missing provider or null result also gives false and sends the flow to the handler
        // chain, while an empty result array gives true.
        return re?.all { it == 0 } ?: false
    }

    /**
     * The callback gets the same package, feature and action as notifyPermissionsGranted, so both
     * reply on the same broadcast action.
     */
    private fun createRequestPermission() = RequestPermission().apply {
        setContext(this@PermissionPromptActivity)
        setSource(1)
        setPermissions(permissionArray)
        setPermissionsDescs(customPermissionDescArray)
        setPermissionCallback(PermissionResultCallback(this@PermissionPromptActivity, packageName, feature, action))
        setRpkName(rpkName)
        setRpkPackage(packageName)
    }

    private fun notifyPermissionsGranted() {
        // Null parts render as "null" in the template; package "com.a", feature "cam" and action
        // "take" give "com.a.cam.take.PermissionButton".
        val intent = Intent("$packageName.$feature.$action.PermissionButton").apply {
            // Code 100 is also sent for "User canceled" by the callback, so only the message tells
            // the two cases apart.
            putExtra("resultCode", 100)
            putExtra("message", "Permissions already granted")
        }
        sendBroadcast(intent)
        finish()
    }

    private class PermissionResultCallback(
        private val activity: Activity,
        private val pkg: String?,
        private val feature: String?,
        private val action: String?
    ) : PermissionCallback {

        /**
         * Acceptance is reported as resultCode 0.
         */
        override fun onPermissionAccept() = sendResult(0, "Accepted")

        override fun onPermissionReject(code: Int) {
            super.onPermissionReject(code)
        }

        /**
         * Only code 100 keeps its own value; 201, 205 and any other code are all reported as 200,
         * with 205 logged and given a separate message.
         */
        override fun onPermissionReject(code: Int, dontDisturb: Boolean) {
            when (code) {
                100 -> sendResult(100, "User canceled")
                201 -> {
                    sendResult(200, "User denied")
                }
                205 -> {
                    LogUtility.w("PermissionPromptActivity", "onPermissionReject: TOO_MANY_REQUEST")
                    sendResult(200, "Too many request")
                }
                else -> {
                    sendResult(200, "User denied")
                }
            }
        }

        /**
         * Each reply broadcasts first and then finishes the activity, so any result ends the
         * prompt.
         */
        private fun sendResult(resultCode: Int, message: String) {
            Intent("$pkg.$feature.$action.PermissionButton").apply {
                putExtra("resultCode", resultCode)
                putExtra("message", message)
            }.also {
                activity.sendBroadcast(it)
                activity.finish()
            }
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the activity closes without an exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window background and status bar are configured before super.onCreate.
        window.setBackgroundDrawable(null)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        super.onCreate(savedInstanceState)
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)

        // On this early return no broadcast is sent and finish is not called.
        val extras = intent.extras ?: return // 如果没有传递数据，直接返回

        // 从 Intent 获取数据
        packageName = extras.getString("package")
        val permission = extras.getString("permission")
        val customPermissionDesc = extras.getString("customPermissionDesc")
        permissionsExtra = extras.getStringArray("permissions")
        customPermissionDescsExtra = extras.getStringArray("customPermissionDescs")
        rpkName = extras.getString("name")
        feature = extras.getString("feature")
        action = extras.getString("action")

        // 准备权限数组
        permissionArray = permissionsExtra ?: arrayOf(permission)
        customPermissionDescArray = customPermissionDescsExtra ?: arrayOf(customPermissionDesc)

        // 初始化权限请求
        requestPermission = createRequestPermission()

        // 执行权限检查
        Executors.io().execute { checkAndRequestPermissions(this) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // releaseDialog is only called when dialogShown is true.
        if (dialogShown) SystemPermissionManager.getDefault().releaseDialog()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // System grant results are passed on to the request's listener only when one is set.
        requestPermission.listener?.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }
}

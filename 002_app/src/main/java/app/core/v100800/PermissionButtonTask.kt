/*
 * Runs a permission-button request as a background task followed by a UI-side step. doInBackground
 * resolves the permission's display name, substituting localized text for placeholders. It writes
 * that name into nameRef and asks the permission provider for the current grant state.
 * onPostExecute either reports "already granted" with code 100, or registers a result receiver on
 * the host, launches the platform's permission prompt, reports a permission event and posts the
 * gesture event. nameRef is the state shared between the two phases: it is written in the
 * background and read when the prompt extras are built.
 */
package app.core.v100800

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import org.brivirel.bridge.HybridView
import org.brivirel.render.RootView
import org.brivirel.runtime.HapEngine

class PermissionButtonTask(
    val nameRef: Ref.ObjectRef<String>,
    val host: PermissionButtonWidget,
    val pkg: String,
    val eventName: String,
    eventParams: HashMap<*, *>
) : BackgroundTask<IntArray?>() {

    val eventParams: Map<*, *> = eventParams

    /**
     * Returns null when no "permission" provider is registered. onPostExecute treats null as not
     * granted and shows the prompt.
     */
    override fun doInBackground(): IntArray? {
        // 获取运行时权限请求器并解析权限的展示名称（含国际化资源替换）
        val requester = ServiceRegistry.DEFAULT.getProvider("permission") as PermissionRequester?
        val permission: String = host.mPermission
        val appInfo = HapEngine.getInstance(pkg).getApplicationContext().getAppInfo()
        val permissions: Map<*, *>? = appInfo?.permissions
        val entry: PermissionEntry? = permissions?.get(permission) as PermissionEntry?
        val displayName: String = entry?.let {
            val name: String = it.desc
            // The anchors require the whole description to be a single ${...} token with no inner
            // braces. "${camera}" matches, but "Use ${camera}" does not.
            val tokenCompile: Pattern = Pattern.compile("^\\\$\\{[^{}]*\\}\$")
            if (tokenCompile.matcher(name).find()) {
                val locale: Locale = ConfigurationManager.DEFAULT.configuration.locale
                val view: HybridView? = host.getHybridView()
                val path: String? = view?.currentPageCardInfo?.path
                // Without a current page path, the raw description, placeholder included, is used
                // as the display name.
                if (path != null) {
                    // 通过ResourceResolver.load解析国际化词条获取本地化权限名称
                    val value: String = PatternUtils.replacePlaceholder(
                        name,
                        ResourceResolver.DEFAULT.load(pkg, path, locale)
                    )
                    // If the substituted text, wrapped back in ${}, equals the original
                    // description, the display name becomes empty.
                    if (!(name.equals("\${$value}"))) {
                        value
                    } else ""
                } else name
            } else name
        } ?: ""
        nameRef.element = displayName
        val permissionResults: IntArray?
        if (requester != null) {
            // The provider must actually be a DefaultPermissionRequester, or this cast throws.
            permissionResults = (requester as DefaultPermissionRequester).checkPermissions(pkg, arrayOf(host.mPermission))
        } else {
            permissionResults = null
            Logger2.error("PermissionButton", "Fail to get RuntimePermissionProvider")
        }
        return permissionResults
    }

    override fun onPostExecute(grantResults: IntArray?) {
        // Only the first result is checked, and 0 is PackageManager.PERMISSION_GRANTED. Anything
        // else, or a null array, leads to the prompt.
        if (grantResults == null || grantResults[0] != 0) {
            // 注册广播接收器监听系统权限弹窗结果
            val feature = host.mFeature
            val action = host.mAction
            // The receiver is kept on the host, and mReceiverRegistered records that registration
            // happened.
            host.mResultReceiver = CallbackReceiver(1, host, pkg)
            val intentFilter: IntentFilter = IntentFilter().also {
                // For example, pkg "com.a", feature "camera" and action "take" give
                // "com.a.camera.take.PermissionButton".
                it.addAction("${pkg}.${feature}.${action}.PermissionButton")
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                host.mContext.registerReceiver(host.mResultReceiver, intentFilter)
            } else {
                ReceiverCompat.registerReceiver(host.mContext, host.mResultReceiver, intentFilter)
            }
            host.mReceiverRegistered = true

            // 构造Intent并调用系统权限Dialog展示层
            val permission: String = host.mPermission
            val getCustomPermissionDesc: String? = nameRef.element

            val params = Bundle()
            var widgetName = host.mAppHolder.getApp().name
            val hybridManager = host.getHybridManager()
            if (hybridManager != null) {
                val widgetTag = hybridManager.cardInfo
                // The card title replaces the app name only if it is non-empty, flagged as i18n,
                // and contains no "$".
                if (!TextUtils.isEmpty(widgetTag.title) && widgetTag.isI18nTitle && !(widgetTag.title.contains("\$"))) {
                    widgetName = widgetTag.title
                }
            }

            params.putString("package", pkg)
            params.putString("name", widgetName)
            params.putString("permission", permission)
            params.putString("feature", host.mFeature)
            params.putString("action", host.mAction)
            params.putString("customPermissionDesc", getCustomPermissionDesc)

            val intent: Intent = Intent().apply {
                setAction("com.nearme.instant.permission.PROMPT")
                addCategory("android.intent.category.DEFAULT")
                // The explicit package limits delivery of the prompt intent to that package.
                setPackage("com.nearme.instant.platform")
                putExtras(params)
            }

            try {
                val finishExtras: MutableMap<Any?, Any?> = HashMap()
                if (host.getHybridView() != null) {
                    val pageSessionId: String? = (host.getHybridView() as RootView).getPageManager().cardSession
                    if (!TextUtils.isEmpty(pageSessionId)) {
                        intent.putExtra("CARD_SESSION", pageSessionId)
                    }
                }
                intent.putExtra("DISABLE_TRANSITION_ANIMATOR", true)
                intent.putExtra("isNeedLauncherAnim", false)
                val promptResult: PromptResult = org.brivirel.common.utils.IntentUtils.startActivity(
                    host.mContext,
                    intent,
                    finishExtras
                )
                // A failed launch is reported to the host with code 200. The receiver registered
                // above stays registered.
                if (promptResult != PromptResult.SUCCESS) {
                    Logger2.error("PermissionButton", "Fail to prompt permission dialog , " + promptResult.message)
                    host.callbackResult(200, pkg, "Fail to prompt permission dialog")
                }
            } finally {
                // The permission event is reported whether the launch succeeds, fails or throws.
                // An exception from startActivity still propagates after this runs.
                EngineManager.getInstance().reportPermissionEvent(
                    0,
                    0,
                    pkg,
                    hybridManager?.currentPage?.path ?: "",
                    permission,
                    "permission-button",
                    null
                )
            }
            val value = host
            val name = eventName
            val parameters = eventParams
            val context: Context = value.mContext
            // The gesture event is dropped when the context is an Activity that is finishing.
            if (context is Activity && context.isFinishing) {
                Logger2.error("PermissionButton", "fireGestureEvent Activity is finishing.")
            } else {
                DeviceCapabilities.post(TaskRunner(value, name, parameters, 10))
            }
        } else {
            Logger2.debug("PermissionButton", "Permission ${host.mPermission} already granted for ${host.mFeature} ${host.mAction}")
            // When the permission is already granted, no receiver is registered and no prompt or
            // gesture event is sent; only code 100 is reported.
            host.callbackResult(
                100,
                pkg,
                "Permissions already granted"
            )
        }
    }
}

/*
 * Runs one of two background jobs, chosen by the constructor used and recorded in mode, and
 * finishes it in onPostExecute. In mode 0 it opens the URI's stream and has FontFileManager
 * resolve it to a File, then reports that file as a file URI, or null, through setFileUri. In mode
 * 1 it asks the "permission" service for the button's permission. If that is not already granted,
 * it calls a content provider's "grantPermission" method, reports an event, maps the provider's
 * answer to a button result and fires a gesture event. The four generic fields hold different
 * types per mode and are cast back on every use, so onPostExecute expects a File? in mode 0 and an
 * IntArray? in mode 1.
 */
package app.core.v100800

import android.content.ContentProviderClient
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Build
import android.text.TextUtils
import java.io.File
import java.io.FileNotFoundException

class BackgroundWorkTask : BackgroundTask {
    /**
     * 0 is set by the font constructor and 1 by the permission constructor; any value other than 0
     * takes the permission branch.
     */
    @JvmField val mode: Int
    /**
     * FontFileManager in mode 0; in mode 1, the gesture data passed to fireGestureEvent.
     */
    @JvmField val payload: Any
    /**
     * Context in mode 0; in mode 1, the package name used in the broadcast action, the provider
     * bundle and the reported event.
     */
    @JvmField val primary: Any
    /**
     * Uri in mode 0; PermissionButton in mode 1.
     */
    @JvmField val source: Any
    /**
     * AppInfo2 in mode 0; in mode 1, the state string given to fireGestureEvent.
     */
    @JvmField val extra: Any

    internal constructor(
        callback: FontFileManager,
        context: Context,
        uri: Uri,
        options: AppInfo2
    ) {
        this.mode = 0
        this.primary = context
        this.source = uri
        this.extra = options
        this.payload = callback
    }

    internal constructor(packageName: String, permissionWidget: PermissionButton, state: String, data: HashMap<*, *>) {
        this.mode = 1
        this.primary = packageName
        this.source = permissionWidget
        this.extra = state
        this.payload = data
    }

    override fun doInBackground(): Any? {
        when (this.mode) {
            0 -> {
                try {
                    // A missing file is caught below and returns null, which onPostExecute turns
                    // into setFileUri(uri, null).
                    val stream = (primary as Context).contentResolver.openInputStream(source as Uri)
                    return (payload as FontFileManager).resolveFontFile(
                        primary as Context,
                        extra as AppInfo2,
                        stream,
                        source as Uri
                    )
                } catch (exception: FileNotFoundException) {
                    Logger2.error("FontFileManager", "doInBackground: ", exception)
                    return null
                }
            }

            else -> {
                // A missing service yields null, so onPostExecute skips the already-granted
                // shortcut and goes on to the provider path.
                val provider = ServiceRegistry.instance["permission"] as PermissionRequester?
                return if (provider != null) {
                    (provider as PermissionRequesterImpl).requestPermission(primary as String, arrayOf((source as PermissionButton).permission))
                } else {
                    Logger2.warn("PermissionGrantButton", "Fail to get RuntimePermissionProvider")
                    null
                }
            }
        }
    }

    override fun onPostExecute(data: Any?) {
        when (this.mode) {
            0 -> {
                val file = data as File?
                val uri = source as Uri
                val callback = payload as FontFileManager
                if (file == null) {
                    callback.setFileUri(uri, null)
                } else {
                    callback.setFileUri(uri, Uri.fromFile(file))
                }
            }

            else -> {
                // PermissionButton
                val grantResults = data as IntArray?
                val button: PermissionButton

                val BROADCAST_TYPE = "PermissionButton"
                // A first grant result of 0 ends here with code 100, skipping receiver
                // registration, the provider call, event reporting and the gesture event.
                if (grantResults != null && grantResults[0] == 0) {
                    button = source as PermissionButton
                    Logger2.debug("PermissionGrantButton", "Permission " + button.permission + " already granted for " + button.feature + " " + button.action)
                    button.setResult(100, "Permission already granted")
                    return
                }

                button = source as PermissionButton

                val currentPackageName = primary as String

                // The registered flag keeps the receiver from being registered twice on the same
                // button; e.g. package "p", feature "f", action "a" gives action
                // "p.f.a.PermissionButton".
                if (!button.registered) {
                    val filter = IntentFilter()
                    filter.addAction("$currentPackageName.${button.feature}.${button.action}.$BROADCAST_TYPE")
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        button.context.registerReceiver(button.receiver, filter)
                    } else {
                        ReceiverCompat.registerReceiver(button.context, button.receiver, filter)
                    }
                    button.registered = true
                }

                val permission = button.permission
                val extras = Bundle()
                val applicationMeta = button.infoProvider.get()
                // The card title replaces the app name only when it is non-empty, flagged as i18n
                // and free of "$".
                var appName = applicationMeta.name
                val pageInfo = button.pageInfo()
                if (pageInfo != null) {
                    val cardInfo = pageInfo.cardInfo
                    val title = cardInfo.title
                    if (!TextUtils.isEmpty(title) && cardInfo.isI18nTitle) {
                        if (!title.contains("$")) {
                            appName = title
                        }
                    }
                }
                extras.putString("package", currentPackageName)
                extras.putString("name", appName)
                extras.putString("permission", permission)
                extras.putString("feature", button.feature)
                extras.putString("action", button.action)
                var providerClient: ContentProviderClient? = null
                var result: Bundle? = null

                try {
                    providerClient = button.context.contentResolver
                        .acquireUnstableContentProviderClient(Uri.parse("content://com.nearme.instant.card.status/*"))
                    // With no provider client, result stays null and is later reported as code
                    // 200.
                    if (providerClient != null) {
                        result = providerClient.call("grantPermission", null, extras)
                    }
                } catch (exception: Exception) {
                    Logger2.warn("PermissionGrantButton", "Fail to invoke permission grant: " + exception.message)
                } finally {
                    // The finally block releases the client and reports the event whether the call
                    // succeeded, returned nothing or threw.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        providerClient?.release()
                    } else {
                        providerClient?.release()
                    }
                    EngineManager.instance().reportEvent(0, 0, currentPackageName, button.pageInfo()?.location?.getPath(), permission, "permission-grant-button", null)
                }

                val resultCode = result?.getString("result")

                // "grant" gives code 0, and a missing result gives 200; both finish the request.
                // Any other string sets no result and leaves the request unfinished.
                if (TextUtils.equals(resultCode, "grant")) {
                    button.setResult(0, "Grant success")
                    button.finishRequest()
                } else if (resultCode == null) {
                    button.setResult(200, "Platform not supported")
                    button.finishRequest()
                }

                // Runs after every provider attempt, whatever its outcome.
                button.fireGestureEvent(extra as String, payload as Map<String, Object>)
            }
        }
    }
}

/*
 * Keeps, in memory only, the package of the app last reported as foreground, and serves it to
 * other processes through call(). update() on the update_current_app path is accepted only from
 * this provider's own uid. It sets or clears that package and then hands it to
 * LauncherProcessManager.attachHandleMainProcess. call() answers getForegroundApp with package,
 * version code and signature hash. It turns requestVoiceConnection into a broadcast limited to
 * this app's own package. Query, insert, delete and getType return null or 0 and store nothing.
 */
package org.brivirel.launch

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Process
import android.util.Base64
import app.core.ActivityNavigator
import app.core.AppStateManager
import app.core.SignatureUtils2
import app.core.SystemPermissionUtil
import org.brivirel.launch.dispatch.LauncherProcessManager

/**
 * Tracks the app currently in the foreground and relays voice connection requests.
 */
class RunningAppProvider : ContentProvider() {
    /**
     * Null means no foreground app is known. Only update() changes it, and nothing persists it, so
     * a new provider instance starts with null.
     */
    private var currentPackage: String? = null
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Only callers accepted by SystemPermissionUtil.isCallerAllowed get an answer; any other uid gets null, the same as
     * when no app is in the foreground.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (!SystemPermissionUtil.isCallerAllowed(context, Binder.getCallingUid())) {
            return null
        }
        if (CALL_GET_FOREGROUND_APP == method) {
            val foregroundApp = currentPackage
            if (foregroundApp != null) {
                val result = Bundle()
                result.putString(KEY_PACKAGE_NAME, foregroundApp)
                val appInfo = AppStateManager.getInstance().getAppInfo(foregroundApp)
                result.putLong(KEY_VERSION_CODE, appInfo.getVersionCode().toLong())
                // The stored signature is Base64 text; it is decoded to raw bytes before being
                // hashed by SignatureUtils2 (SHA-256, lower-case hex).
                val signature = SignatureUtils2.sha256Hex(Base64.decode(ActivityNavigator.getInstance(context).getSignature(foregroundApp), 0))
                result.putString(KEY_SIGNATURE, signature)
                return result
            }
            // When no package is recorded, the caller gets null, with no version or signature.
            return null
        }
        if (CALL_REQUEST_VOICE_CONNECTION == method) {
            val intent = Intent(ACTION_VOICE_REQUEST)
            if (extras != null) {
                // The caller's extras are copied as they are, so receivers see the same keys the
                // caller sent.
                intent.putExtras(extras)
            }
            // Setting the package limits delivery to receivers inside this app. If context is
            // null, the safe calls skip both lines and no broadcast is sent.
            intent.setPackage(context?.packageName)
            context?.sendBroadcast(intent)
            // The voice request is fire-and-forget: the caller always gets null.
            return null
        }
        // Any other method name falls back to ContentProvider's default handling.
        return super.call(method, arg, extras)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        // Only the provider's own uid may change the foreground state; other callers get 0 and
        // nothing changes.
        if (!SystemPermissionUtil.isSameUid(Process.myUid(), Binder.getCallingUid())) {
            return 0
        }
        val match = sUriMatcher.match(uri)
        if (match == MATCH_UPDATE_CURRENT_APP) {
            // A missing "foreground" value gives null, which the check below treats the same as
            // false.
            val foreground = values?.getAsBoolean("foreground")
            var pkg = values?.getAsString(KEY_PACKAGE_NAME)
            // A missing package becomes "", so the comparison and the attach call below always get
            // a non-null string.
            if (pkg == null) {
                pkg = ""
            }
            if (foreground == true) {
                currentPackage = pkg
            } else if (currentPackage == pkg) {
                currentPackage = null
            }
            // This runs for every matched update, foreground or not, and also for "".
            LauncherProcessManager.getInstance().attachHandleMainProcess(pkg)
        }
        // The return value is always 0, whether or not a change was made.
        return 0
    }

    companion object {
        private const val AUTHORITY = "com.nearme.instant.running.app"
        private const val PATH_UPDATE_CURRENT_APP = "update_current_app"
        private const val CALL_GET_FOREGROUND_APP = "getForegroundApp"
        private const val CALL_REQUEST_VOICE_CONNECTION = "requestVoiceConnection"
        private const val MATCH_UPDATE_CURRENT_APP = 0
        private const val KEY_PACKAGE_NAME = "packageName"
        private const val KEY_VERSION_CODE = "versionCode"
        private const val KEY_SIGNATURE = "signature"

        private const val ACTION_VOICE_REQUEST = "com.nearme.instant.intent.action.VoiceRequest"
        private val sUriMatcher = UriMatcher(UriMatcher.NO_MATCH)

        init {
            sUriMatcher.addURI(AUTHORITY, PATH_UPDATE_CURRENT_APP, MATCH_UPDATE_CURRENT_APP)
        }
    }
}

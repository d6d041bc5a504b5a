/*
 * Exposes Android Secure and System settings, plus AppSettings.System, to callers through a
 * feature whose invokeInner dispatches on the request action string. System and AppSettings reads
 * and writes use a key namespaced by the caller's package, while Secure reads use the raw name.
 * registerObserver keeps one SettingObserver per Secure setting name in a shared map.
 * unregisterObserver or a forced dispose removes them, and every change is pushed back through the
 * registering request's callback. Most actions answer only through request.callback; apart from
 * unregisterObserver, the Response returned by invokeInner only reports dispatch.
 */
package org.brivirel.features.nearme

import android.content.ContentResolver
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import com.oplus.providers.AppSettings
import java.util.concurrent.ConcurrentHashMap
import org.brivirel.bridge.CallbackHybridFeature
import org.brivirel.bridge.Extension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.json.JSONObject

/**
 * invokeInner matches on these action strings, so they must equal the ACTION_ constants below.
 * Only unregisterObserver is SYNC, and it is the one branch whose return value carries the result.
 */
@FeatureExtensionAnnotation(
        name = "nearme.settings",
        actions = [
            ActionAnnotation(name = "getSecureSettings", mode = Extension.Mode.ASYNC),
            ActionAnnotation(name = "registerObserver", mode = Extension.Mode.CALLBACK),
            ActionAnnotation(name = "unregisterObserver", mode = Extension.Mode.SYNC),
            ActionAnnotation(name = "getSystemSettings", mode = Extension.Mode.ASYNC),
            ActionAnnotation(name = "setSystemSettings", mode = Extension.Mode.ASYNC),
            ActionAnnotation(name = "getOplusSystemSettings", mode = Extension.Mode.ASYNC),
            ActionAnnotation(name = "setOplusSystemSettings", mode = Extension.Mode.ASYNC),
        ]
)
class NearmeSettings : CallbackHybridFeature() {
    companion object {
        private const val TAG = "NearmeSettings"
        private const val FEATURE_NAME = "nearme.settings"
        private const val ACTION_GET_SECURE_SETTINGS = "getSecureSettings"
        private const val ACTION_REGISTER_OBSERVER = "registerObserver"
        private const val ACTION_UNREGISTER_OBSERVER = "unregisterObserver"
        private const val ACTION_GET_SYSTEM_SETTINGS = "getSystemSettings"
        private const val ACTION_SET_SYSTEM_SETTINGS = "setSystemSettings"
        private const val ACTION_GET_OPLUS_SYSTEM_SETTINGS = "getOplusSystemSettings"
        private const val ACTION_SET_OPLUS_SYSTEM_SETTINGS = "setOplusSystemSettings"
        private const val KEY_SETTING_NAME = "settingName"
        private const val KEY_SETTING_VALUE = "settingValue"
        private const val KEY_ADD_PREFIX = "addPrefix"
        private const val PREFIX_SEPARATOR = "_"
    }

    /**
     * Maps a Secure setting name to its registered observer. registerObserver's duplicate check
     * keeps at most one observer per name, and ConcurrentHashMap lets actions and dispose touch
     * the map concurrently.
     */
    private val observers2: MutableMap<String, ContentObserver> = ConcurrentHashMap<String, ContentObserver>()

    override fun getName(): String {
        return FEATURE_NAME
    }

    /**
     * A null request has a null action and falls to NO_ACTION. Every branch except
     * unregisterObserver returns SUCCESS as soon as its helper returns. A failed read or write
     * still returns SUCCESS here, and the real value or error arrives only through
     * request.callback.
     */
    override fun invokeInner(request: Request?): Response {
        return when (request?.action) {
            ACTION_GET_SECURE_SETTINGS -> {
                getSecureSettings(request)
                Response.SUCCESS
            }
            ACTION_REGISTER_OBSERVER -> {
                registerObserver(request)
                Response.SUCCESS
            }
            ACTION_UNREGISTER_OBSERVER -> {
                // The SYNC action: this Response is the real outcome, SUCCESS or ERROR.
                unregisterObserver(request)
            }
            ACTION_GET_SYSTEM_SETTINGS -> {
                getSystemSettings(request)
                Response.SUCCESS
            }
            ACTION_SET_SYSTEM_SETTINGS -> {
                setSystemSettings(request)
                Response.SUCCESS
            }
            ACTION_GET_OPLUS_SYSTEM_SETTINGS -> {
                getOplusSystemSettings(request)
                Response.SUCCESS
            }
            ACTION_SET_OPLUS_SYSTEM_SETTINGS -> {
                setOplusSystemSettings(request)
                Response.SUCCESS
            }
            else -> {
                Response.NO_ACTION
            }
        }
    }

    /**
     * For example, package com.example.app and key mode give com.example.app_mode. Both the System
     * and AppSettings paths use it, so a read with addPrefix true finds a value written by the
     * matching set action.
     */
    private fun buildPrefixedKey(pkg: String, key: String): String = "$pkg$PREFIX_SEPARATOR$key"

    /**
     * Observers are released only when force is true; a non-forced dispose leaves them registered
     * and still calling back. Unregistering uses the application context's resolver, the same one
     * registerObserver used.
     */
    override fun dispose(force: Boolean) {
        super.dispose(force)
        if (force) {
            try {
                for (observer in observers2.values) {
                    AppUtil.getAppContext().contentResolver.unregisterContentObserver(observer)
                }
            } catch (e: Exception) {
                LogUtility.e(TAG, "dispose: ", e)
            }
            observers2.clear()
        }
    }

    private fun getSecureSettings(request: Request) {
        val settingName = request.jsonParams.optString(KEY_SETTING_NAME)
        // optString returns an empty string for an absent key, so a missing and an empty
        // settingName both get CODE_ILLEGAL_ARGUMENT here.
        if (TextUtils.isEmpty(settingName)) {
            request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "Empty setting name"))
            return
        }
        val contentResolver = AppUtil.getAppContext().contentResolver
        val callback = request.callback
        callback?.callback(readSecureSetting(settingName, contentResolver))
    }

    /**
     * getSecureSettings and SettingObserver.onChange both use this, so a one-off read and every
     * change notification have the same shape. That is a JSON object with the setting name as its
     * only key, or CODE_GENERIC_ERROR when the value is null. It reads the raw name and never adds
     * the package prefix.
     */
    internal fun readSecureSetting(settingName: String, contentResolver: ContentResolver): Response =
        try {
            val result: String? = Settings.Secure.getString(contentResolver, settingName)
            if (result != null) {
                val resultObj = JSONObject()
                resultObj.put(settingName, result)
                Response(resultObj)
            } else {
                Response(Response.CODE_GENERIC_ERROR, "result is null: $settingName")
            }
        } catch (e: Settings.SettingNotFoundException) {
            Response(Response.CODE_GENERIC_ERROR, "Setting not found: $settingName")
        }

    private fun getSystemSettings(request: Request) {
        val settingName = request.jsonParams.optString(KEY_SETTING_NAME)
        // addPrefix defaults to true when absent, so by default the lookup uses the
        // package-prefixed key. Passing false reads a System key by its plain name.
        val addPrefix = request.jsonParams.optBoolean(KEY_ADD_PREFIX, true)
        if (TextUtils.isEmpty(settingName)) {
            request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "Empty setting name"))
            return
        }
        val contentResolver = AppUtil.getAppContext().contentResolver
        val pkg = request.applicationContext.getPackage()
        val prefixedKey = if (addPrefix) buildPrefixedKey(pkg, settingName) else settingName
        val response: Response
        val result: String?
        try {
            // Any Throwable from the read is answered as CODE_IO_ERROR with its message, and the
            // method returns before the normal callback.
            result = Settings.System.getString(contentResolver, prefixedKey)
        } catch (th: Throwable) {
            LogUtility.w(TAG, "getSystemString error: " + th.message)
            request.callback?.callback(Response(Response.CODE_IO_ERROR, "Fail to get system setting: $prefixedKey, errorMsg: ${th.message}"))
            return
        }
        if (result != null) {
            val resultObj = JSONObject()
            // The reply is keyed by the unprefixed settingName even when the lookup used the
            // prefixed key. The error message below shows the prefixed key instead.
            resultObj.put(settingName, result)
            response = Response(resultObj)
        } else {
            response = Response(Response.CODE_GENERIC_ERROR, "result is null: $prefixedKey")
        }
        request.callback?.callback(response)
    }

    /**
     * Observes the Secure URI for the raw settingName, so only Secure settings can be watched. A
     * second registration for the same name is refused until unregisterObserver removes the first.
     * Nothing is sent on success; the observer keeps the callback and fires it on each change.
     */
    private fun registerObserver(request: Request) {
        val settingName = request.jsonParams.optString(KEY_SETTING_NAME)
        if (TextUtils.isEmpty(settingName)) {
            request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "Empty setting name"))
            return
        }
        if (observers2[settingName] != null) {
            request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "Can't register duplicated observer for $settingName"))
            return
        }
        val contentResolver = AppUtil.getAppContext().contentResolver
        // A main-looper handler makes onChange, and so every change callback, run on the main
        // thread.
        val mainHandler = Handler(Looper.getMainLooper())
        val observer = SettingObserver(request.callback, this, settingName, contentResolver, mainHandler)
        contentResolver.registerContentObserver(Settings.Secure.getUriFor(settingName), false, observer)
        observers2[settingName] = observer
    }

    private fun unregisterObserver(request: Request): Response {
        val settingName = request.jsonParams.optString(KEY_SETTING_NAME)
        if (TextUtils.isEmpty(settingName)) {
            return Response(Response.CODE_ILLEGAL_ARGUMENT, "Empty setting name")
        }
        // remove both looks up and detaches, so a second unregister for the same name finds
        // nothing and returns ERROR.
        val observer = observers2.remove(settingName)
        if (observer != null) {
            AppUtil.getAppContext().contentResolver.unregisterContentObserver(observer)
        }
        return if (observer != null) Response.SUCCESS else Response.ERROR
    }

    /**
     * Writes always use the prefixed key, with no addPrefix switch as the reads have. An empty
     * settingValue is rejected, so this action cannot set a value to the empty string.
     */
    private fun setSystemSettings(request: Request) {
        val settingName = request.jsonParams.optString(KEY_SETTING_NAME)
        val settingValue = request.jsonParams.optString(KEY_SETTING_VALUE)
        if (TextUtils.isEmpty(settingName) || TextUtils.isEmpty(settingValue)) {
            request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "Invalid params: settingName or settingValue is empty"))
            return
        }
        val contentResolver = AppUtil.getAppContext().contentResolver
        val pkg = request.applicationContext.getPackage()
        val prefixedKey = buildPrefixedKey(pkg, settingName)
        // A thrown error is logged and folded into false, so a refused write and an exception
        // reach the caller as the same CODE_GENERIC_ERROR.
        val success = try {
            Settings.System.putString(contentResolver, prefixedKey, settingValue)
        } catch (th: Throwable) {
            LogUtility.e(TAG, "putSystemString error: " + th.message)
            false
        }
        if (success) {
            request.callback?.callback(Response.SUCCESS)
        } else {
            request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, "Failed to set system setting"))
        }
    }

    /**
     * Same flow and key rules as getSystemSettings, but it reads AppSettings.System.
     */
    private fun getOplusSystemSettings(request: Request) {
        val settingName = request.jsonParams.optString(KEY_SETTING_NAME)
        val addPrefix = request.jsonParams.optBoolean(KEY_ADD_PREFIX, true)
        if (TextUtils.isEmpty(settingName)) {
            request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "Empty setting name"))
            return
        }
        val contentResolver = AppUtil.getAppContext().contentResolver
        val pkg = request.applicationContext.getPackage()
        val prefixedKey = if (addPrefix) buildPrefixedKey(pkg, settingName) else settingName
        val response: Response
        val result: String?
        try {
            result = AppSettings.System.getString(contentResolver, prefixedKey)
        } catch (th: Throwable) {
            LogUtility.w(TAG, "getAppSystemString error: " + th.message)
            // Any Throwable here replies with code 203 and an OS-not-supported message rather than
            // CODE_IO_ERROR.
            request.callback?.callback(Response(203, "OS not supported"))
            return
        }
        if (result != null) {
            val resultObj = JSONObject()
            resultObj.put(settingName, result)
            response = Response(resultObj)
        } else {
            response = Response(Response.CODE_GENERIC_ERROR, "result is null: $prefixedKey")
        }
        request.callback?.callback(response)
    }

    /**
     * Mirrors setSystemSettings against AppSettings.System. A thrown error is not logged and
     * returns code 203 with OS not supported, while a false result still gives CODE_GENERIC_ERROR.
     */
    private fun setOplusSystemSettings(request: Request) {
        val settingName = request.jsonParams.optString(KEY_SETTING_NAME)
        val settingValue = request.jsonParams.optString(KEY_SETTING_VALUE)
        if (TextUtils.isEmpty(settingName) || TextUtils.isEmpty(settingValue)) {
            request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "Invalid params: settingName or settingValue is empty"))
            return
        }
        val contentResolver = AppUtil.getAppContext().contentResolver
        val pkg = request.applicationContext.getPackage()
        val prefixedKey = buildPrefixedKey(pkg, settingName)
        val success = try {
            AppSettings.System.putString(contentResolver, prefixedKey, settingValue)
        } catch (th: Throwable) {
            request.callback?.callback(Response(203, "OS not supported"))
            return
        }
        if (success) {
            request.callback?.callback(Response.SUCCESS)
        } else {
            request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, "Failed to set system setting"))
        }
    }
}

package com.syvonix.lib.applet.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.provider.Settings
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo

/** Facts about the host app the SDK runs in. */
object AppUtils {

    @JvmStatic
    fun getAppContext(): Context = FinAppClient.application

    @JvmStatic
    fun getAppVersion(): String? = getAppVersion(FinAppClient.application)

    @JvmStatic
    fun getAppVersion(application: Application): String? = try {
        application.packageManager.getPackageInfo(application.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }

    /** The host app's package name. */
    @JvmStatic
    fun getBundleId(application: Application): String? = application.packageName

    @JvmStatic
    fun getAppName(application: Application): String? = getAppLabel(application)

    @JvmStatic
    fun getAppLabel(context: Context): String? =
        context.applicationInfo?.loadLabel(context.packageManager)?.toString()

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** The Referer header of an applet's requests; its format is not in the tree: none (callers skip an empty one). */
    @JvmStatic
    fun getReferer(finAppInfo: FinAppInfo?): String = ""
}

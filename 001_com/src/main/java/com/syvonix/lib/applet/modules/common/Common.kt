@file:JvmMultifileClass
@file:JvmName("CommonKt")

package com.syvonix.lib.applet.modules.common

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The SDK's shared Gson.
 */
@get:JvmName("gSon")
val gSon: Gson by lazy { GsonBuilder().create() }

fun getGSon(): Gson = gSon

/**
 * Broadcasts between the applet processes and the host's main process carry this permission, so
 * only this app (which declares and holds it) sends and receives them.
 */
fun broadcastPermission(context: Context): String = context.packageName + ".permission.FIN_APPLET_BROADCAST"

@JvmName("contextBroadcastPermission")
fun Context.broadcastPermission(): String = broadcastPermission(this)

/**
 * e.g. "Android 13".
 */
fun getAndroidSystemVersion(): String = "Android " + Build.VERSION.RELEASE

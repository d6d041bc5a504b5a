package com.syvonix.lib.applet.modules.ext

import android.content.Context
import android.content.Intent

/** An explicit intent for the SDK's own screen [T]. */
inline fun <reified T : Any> Context.intentOf(): Intent = Intent(this, T::class.java)

/** Adds [flag] when [check] holds. */
fun Intent.withCheck(flag: Int, check: () -> Boolean): Intent = apply { if (check()) addFlags(flag) }

/*
 * Log tag for SelectActionTypeObserver; JvmName fixes the Java facade class name.
 */
@file:JvmName("SelectActionTypeObserverKt")

package com.platform.usercenter.sdk.verifysystembasic.observer

internal const val TAG = "SelectActionTypeObserver"

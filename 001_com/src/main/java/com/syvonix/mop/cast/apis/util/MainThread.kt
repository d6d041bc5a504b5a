/*
 * Runs a Runnable on the main thread: inline when already there, otherwise posted through a lazily
 * built main-looper Handler.
 */
package com.syvonix.mop.cast.apis.util

import android.os.Handler
import android.os.Looper

/*
 * @description:主线程运行工具
 */

val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/**
 * 当前线程是否是主线程
 */
fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

/**
 * 切换到主线程
 */
fun runOnMainThread(runnable: Runnable) {
    if (isMainThread()) {
        runnable.run()
    } else {
        mHandler.post(runnable)
    }
}

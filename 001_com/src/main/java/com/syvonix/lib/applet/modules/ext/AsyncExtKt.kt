/*
 * Threading helpers: one runs a block on the main thread from any Context, and the other submits a
 * task to TaskExecutor. That task gets an AsyncContext holding only a weak reference to its
 * receiver.
 */
@file:JvmName("AsyncExtKt")

package com.syvonix.lib.applet.modules.ext

import android.content.Context
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Future

private val DEFAULT_ERROR_HANDLER: (Throwable) -> Unit = StackTracePrinter

fun Context.runOnUiThread(f: Context.() -> Unit) {
    // On the main thread the block runs inline and synchronously; otherwise it is posted and runs
    // later.
    if (Looper.getMainLooper() == Looper.myLooper()) {
        f()
    } else {
        MainHandler2.INSTANCE.handler.post { f() }
    }
}

fun <T> T.runAsync(onError: ((Throwable) -> Unit)? = DEFAULT_ERROR_HANDLER, task: AsyncContext<T>.() -> Unit): Future<Unit> {
    val ctx = AsyncContext(WeakReference(this))
    return TaskExecutor.submit {
        try {
            ctx.task()
        } catch (e: Throwable) {
            // A null onError swallows the throwable silently; by default it is printed.
            onError?.invoke(e)
        }
    }
}

/*
 * Weak reference remembering its referent's construction-time hash code, 0 when null.
 */
package app.core

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

import kotlin.jvm.JvmField

class HashedWeakReference<T>(ref: T?, queue: ReferenceQueue<T>?) : WeakReference<T>(ref, queue) {
    @JvmField val refHash = ref?.hashCode() ?: 0
}

/*
 * Extension functions that look up or remove a key on a single coroutine context element. For an
 * ElementKey, a match needs isSubKey against the element's own key and then a tryCast; any other
 * key matches only by identity.
 */
package app.core

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@SinceKotlin(version = "1.3")
@ExperimentalStdlibApi
public operator fun <E : CoroutineContext.Element> CoroutineContext.Element.get(key: CoroutineContext.Key<E>): E? {
    if (key is ElementKey<*>) {
        @Suppress("UNCHECKED_CAST")
        return if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
    }
    @Suppress("UNCHECKED_CAST")
    return if (this.key === key) this as E else null
}

@ExperimentalStdlibApi
@SinceKotlin(version = "1.3")
public fun CoroutineContext.Element.minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
    if (key is ElementKey<*>) {
        // The element is removed only if both the sub-key test passes and the cast succeeds;
        // otherwise it stays.
        return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
    }
    return if (this.key === key) EmptyCoroutineContext else this
}

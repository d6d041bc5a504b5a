/*
 * Supplies PlatformRandomBase with a java.util.Random created lazily for each thread, so threads
 * do not share one instance through impl.
 */
package app.core

import java.util.Random

internal class ThreadLocalRandomSource : PlatformRandomBase() {
    private val implStorage = RandomStorage()

    override val impl: Random
        get() = implStorage.get()

    /** Holds one [Random] per thread. */
    private class RandomStorage : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
}

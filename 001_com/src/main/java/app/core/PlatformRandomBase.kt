package app.core

import kotlin.random.Random

/**
 * A Kotlin [Random] over a java.util.Random (kotlin-stdlib keeps its own internal).
 */
internal abstract class PlatformRandomBase : Random() {
    abstract val impl: java.util.Random

    override fun nextBits(bitCount: Int): Int = impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}

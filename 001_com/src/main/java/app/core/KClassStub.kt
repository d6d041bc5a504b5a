/*
 * Stands in for a Kotlin declaration container when reflection is unavailable. It wraps a Java
 * class, throws KotlinReflectionNotSupportedError on members, and bases equality and hashing on
 * the Java class alone, ignoring moduleName.
 */
package app.core

import kotlin.jvm.KotlinReflectionNotSupportedError
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KCallable

/**
 * Implementation of [KDeclarationContainer][kotlin.reflect.KDeclarationContainer] used as a stub when
 * kotlin-reflect is not available on the classpath.
 */
@SinceKotlin("1.1")
class KClassStub(override val jClass: Class<*>, private val moduleName: String) : ClassBasedDeclarationContainer {
    override val members: Collection<KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()

    override fun equals(other: Any?): Boolean =
            other is KClassStub && jClass == other.jClass

    override fun hashCode(): Int =
            jClass.hashCode()

    override fun toString(): String =
        "$jClass (Kotlin reflection is not available)"
}

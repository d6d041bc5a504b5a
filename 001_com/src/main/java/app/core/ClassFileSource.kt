package app.core

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt
import kotlin.reflect.jvm.internal.impl.load.kotlin.c
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader

class ClassFileSource private constructor(
    val klass: Class<*>,
    private val header: KotlinClassHeader
) : c {

    companion object Factory {
        /** Returns a source for [klass], or null when it carries no Kotlin class header. */
        fun fromClass(klass: Class<*>): ClassFileSource? {
            // The header is read once here, so later calls to c() reuse it without visiting the
            // class again.
            val headerReader = kotlin.reflect.jvm.internal.impl.load.kotlin.header.a()
            KotlinClassReader.readAnnotations(klass, headerReader)
            // A class with no readable Kotlin header yields null instead of a source.
            val header = headerReader.m() ?: return null
            return ClassFileSource(klass, header)
        }
    }

    /** Class id of [klass]. */
    override fun a(): ClassId {
        return ReflectClassUtilKt.a(klass)
    }

    /** Visits the members of [klass]. */
    override fun b(visitor: c.d, cache: ByteArray?) {
        // The cache buffer is ignored; members are read from the loaded class by reflection.
        KotlinClassReader.readClass(klass, visitor)
    }

    /** Kotlin class header read from [klass]. */
    override fun c(): KotlinClassHeader {
        return header
    }

    /** Visits the annotations of [klass]. */
    override fun d(visitor: c.c, cache: ByteArray?) {
        // The cache buffer is ignored here as well.
        KotlinClassReader.readAnnotations(klass, visitor)
    }

    override fun getLocation(): String {
        // For example, a.b.Foo gives a/b/Foo.class.
        return klass.name.replace('.', '/') + ".class"
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hashing depend only on the class, not the header, so two sources for one
        // class are equal.
        return other is ClassFileSource && klass == other.klass
    }

    override fun hashCode(): Int {
        return klass.hashCode()
    }

    override fun toString(): String {
        return ClassFileSource::class.java.name + ": " + klass
    }
}

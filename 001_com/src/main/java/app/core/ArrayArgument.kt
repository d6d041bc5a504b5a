package app.core

import kotlin.reflect.jvm.internal.impl.name.Name

/** An annotation argument whose value is an array, as AnnotationArgument.create makes it. */
class ArrayArgument(name: Name?, val values: Array<*>) : AnnotationArgument(name)

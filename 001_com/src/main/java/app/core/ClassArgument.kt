package app.core

import kotlin.reflect.jvm.internal.impl.name.Name

/** An annotation argument whose value is a class, as AnnotationArgument.create makes it. */
class ClassArgument(name: Name?, val klass: Class<*>) : AnnotationArgument(name)

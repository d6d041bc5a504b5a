package app.core

import kotlin.reflect.jvm.internal.impl.name.Name

/** An annotation argument whose value is a literal (a primitive, a string or a boxed value), as AnnotationArgument.create makes it. */
class LiteralArgument(name: Name?, val value: Any) : AnnotationArgument(name)

package app.core

import kotlin.reflect.jvm.internal.impl.name.Name

/** An annotation argument whose value is itself an annotation, as AnnotationArgument.create makes it. */
class AnnotationValue(name: Name?, val annotation: Annotation) : AnnotationArgument(name)
